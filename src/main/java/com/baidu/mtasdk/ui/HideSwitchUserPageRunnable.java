/*
 * Runnable that sets only the feedback dialog's static switch-user page to GONE, so it occupies no
 * layout space.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class HideSwitchUserPageRunnable implements Runnable {
	HideSwitchUserPageRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.switchUserPage.setVisibility(View.GONE);
	}
}
