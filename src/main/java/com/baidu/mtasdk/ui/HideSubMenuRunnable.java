/*
 * Posted when docked right to remove the already invisible sub menu from layout one message-loop
 * turn later.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class HideSubMenuRunnable implements Runnable {
	final ActionHelper helper;

	HideSubMenuRunnable(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		this.helper.subMenu.setVisibility(View.GONE);
	}
}
