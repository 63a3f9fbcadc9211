package com.baidu.mtasdk.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handles messages on the main thread: NOTIFY_HIDE_MESSAGE ends the first-show badge,
 * SHOW_HIDE_MESSAGE has no effect.
 */
final class MenuHandler extends Handler {
	private final ActionHelper helper;

	MenuHandler(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case ActionHelper.SHOW_HIDE_MESSAGE:

			break;
		case ActionHelper.NOTIFY_HIDE_MESSAGE:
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
