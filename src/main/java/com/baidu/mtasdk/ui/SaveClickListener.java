/*
 * Copies the typed description into the shared bugInfo, attaches that bugInfo to the floating view
 * at BugDetailDialog.index in FloatService's list, then dismisses the dialog.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

import com.baidu.mtasdk.service.FloatService;

final class SaveClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	SaveClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View v) {
		BugDetailDialog.bugInfo.setDescription(BugDetailDialog.descriptionEdit.getText().toString());
		FloatService.getInstance().getFloatViews().get(BugDetailDialog.index).setInfo(BugDetailDialog.bugInfo);
		dialog.dismiss();
	}
}
