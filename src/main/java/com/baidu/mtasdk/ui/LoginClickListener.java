/*
 * Click handler that asks ActionHelper to open the login activity and then dismisses the main
 * dialog.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	LoginClickListener(MainDialog dialog) {
		this.dialog = dialog;
	}

	final MainDialog dialog;

	public final void onClick(View v) {
		ActionHelper.openLoginActivity();
		dialog.dismiss();
	}
}
