package com.baidu.mtasdk.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handles messages on the main thread: 101 ends the first-show badge, 100 has no effect.
 */
final class MenuHandler extends Handler {
	private final ActionHelper helper;

	MenuHandler(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:

			break;
		case 101:
			this.helper.notifyIcon.clearAnimation();
			this.helper.notifyIcon.setVisibility(View.GONE);
			// Setting this flag stops the badge animation from running again on later shows.
			this.helper.isFirstShow = false;
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
