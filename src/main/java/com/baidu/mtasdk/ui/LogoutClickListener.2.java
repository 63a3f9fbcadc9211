package com.baidu.mtasdk.ui;

import android.view.View;

/**
 * Hands logout to ActionHelper for confirmation and leaves the dialog open.
 */
final class LogoutClickListener implements View.OnClickListener {
	LogoutClickListener(MainDialog dialog) {
		this.dialog = dialog;
	}

	final MainDialog dialog;

	public final void onClick(View v) {
		ActionHelper.getInstance().confirmLogout();
	}
}
