/*
 * Runnable that sets the feedback dialog's static description editor to VISIBLE, undoing the GONE
 * state the hide runnables apply.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ShowDescriptionRunnable implements Runnable {
	ShowDescriptionRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.descriptionEdit.setVisibility(View.VISIBLE);
	}
}
