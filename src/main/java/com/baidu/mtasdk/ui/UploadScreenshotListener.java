/*
 * Click handler that asks the shared ActionHelper instance to start the bug tag activity, passing
 * 1.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class UploadScreenshotListener implements View.OnClickListener {
	UploadScreenshotListener(MainDialog dialog) {
		this.dialog = dialog;
	}

	final MainDialog dialog;

	public final void onClick(View v) {
		ActionHelper.getInstance().startBugTagActivity(1);
	}
}
