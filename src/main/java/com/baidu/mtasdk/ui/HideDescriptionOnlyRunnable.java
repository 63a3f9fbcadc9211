/*
 * Runnable that sets the feedback dialog's static description editor to GONE, so it takes no
 * layout space, and leaves the other pages alone.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class HideDescriptionOnlyRunnable implements Runnable {
	HideDescriptionOnlyRunnable(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void run() {
		BugDetailDialog.descriptionEdit.setVisibility(View.GONE);
	}
}
