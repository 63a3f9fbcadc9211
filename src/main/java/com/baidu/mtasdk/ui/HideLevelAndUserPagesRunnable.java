/*
 * Runnable that hides both the level picker page and the switch-user page of the feedback dialog,
 * level page first, by setting each to GONE.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class HideLevelAndUserPagesRunnable implements Runnable {
	HideLevelAndUserPagesRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.levelPage.setVisibility(View.GONE);
		BugDetailDialog.switchUserPage.setVisibility(View.GONE);
	}
}
