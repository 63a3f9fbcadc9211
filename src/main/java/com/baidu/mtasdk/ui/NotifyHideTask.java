package com.baidu.mtasdk.ui;

import java.util.TimerTask;

/**
 * Sends NOTIFY_HIDE_MESSAGE from the timer thread to stop the first-show badge.
 */
final class NotifyHideTask extends TimerTask {
	private final ActionHelper helper;

	NotifyHideTask(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		this.helper.handler.sendEmptyMessage(ActionHelper.NOTIFY_HIDE_MESSAGE);
	}
}
