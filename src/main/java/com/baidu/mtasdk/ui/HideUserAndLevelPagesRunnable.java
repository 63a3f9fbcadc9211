/*
 * Runnable that hides the switch-user page and then the level page; the end state is the same as
 * hiding them in the other order.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class HideUserAndLevelPagesRunnable implements Runnable {
	HideUserAndLevelPagesRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.switchUserPage.setVisibility(View.GONE);
		BugDetailDialog.levelPage.setVisibility(View.GONE);
	}
}
