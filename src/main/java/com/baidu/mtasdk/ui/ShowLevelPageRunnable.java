/*
 * Runnable that makes the feedback dialog's static level picker page visible; the other pages keep
 * their state.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ShowLevelPageRunnable implements Runnable {
	ShowLevelPageRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.levelPage.setVisibility(View.VISIBLE);
	}
}
