/*
 * Deletes the tag shown in the detail dialog by removing the floating view at
 * BugDetailDialog.index from FloatService, then dismisses the dialog.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.service.FloatService;

final class DeleteClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	DeleteClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View view) {
		LogUtil.debug("click delete");
		FloatService.getInstance().removeView(BugDetailDialog.index);
		dialog.dismiss();
	}
}
