package com.baidu.mtasdk.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * Sends SHOW_HIDE_MESSAGE to the main thread on each repeat; MenuHandler currently does nothing
 * with it.
 */
final class AutoHideTask extends TimerTask {
	private final ActionHelper helper;

	AutoHideTask(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		Message localMessage = this.helper.handler.obtainMessage();
		localMessage.what = ActionHelper.SHOW_HIDE_MESSAGE;
		this.helper.handler.sendMessage(localMessage);
	}
}
