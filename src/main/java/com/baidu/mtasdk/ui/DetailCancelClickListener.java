/*
 * Cancel handler for the detail dialog that always dismisses it, and first removes the floating
 * view at BugDetailDialog.index from FloatService when the description box is empty.
 */
package com.baidu.mtasdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.service.FloatService;

final class DetailCancelClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	DetailCancelClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View view) {
		LogUtil.debug("click cancel");
		// A tag left without a description is discarded on cancel
		if (TextUtils.isEmpty(BugDetailDialog.descriptionEdit.getText().toString())) {
			FloatService.getInstance().removeView(BugDetailDialog.index);
		}
		dialog.dismiss();
	}
}
