/*
 * Click handler that flips the feedback dialog's shared report between the TYPE_BUG and TYPE_TIP
 * kinds, and updates the type label's text and left icon to match.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class BugTypeToggleListener implements View.OnClickListener {
	BugTypeToggleListener(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void onClick(View v) {
		feedbackDialog.showEditPage();
		// Any type other than TYPE_BUG switches to TYPE_BUG, not only TYPE_TIP; the switch icon
		// stays on the right either way.
		if (BugDetailDialog.bugInfo.getType().equals("TYPE_BUG")) {
			BugDetailDialog.bugInfo.setType("TYPE_TIP");
			BugDetailDialog.bugTypeText.setText("改进");
			BugDetailDialog.bugTypeText.setCompoundDrawables(
					BugDetailDialog.suggestDrawable, null,
					BugDetailDialog.switchDrawable, null);
		} else {
			BugDetailDialog.bugInfo.setType("TYPE_BUG");
			BugDetailDialog.bugTypeText.setText("错误");
			BugDetailDialog.bugTypeText.setCompoundDrawables(
					BugDetailDialog.bugDrawable, null,
					BugDetailDialog.switchDrawable, null);
		}

	}
}
