/*
 * Runnable that sets the feedback dialog's static level picker page to GONE and leaves the other
 * pages as they are.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class HideLevelPageRunnable implements Runnable {
	HideLevelPageRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.levelPage.setVisibility(View.GONE);
	}
}
