/*
 * Runnable that makes only the feedback dialog's static switch-user page visible, without hiding
 * the level page.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ShowSwitchUserPageRunnable implements Runnable {
	ShowSwitchUserPageRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.switchUserPage.setVisibility(View.VISIBLE);
	}
}
