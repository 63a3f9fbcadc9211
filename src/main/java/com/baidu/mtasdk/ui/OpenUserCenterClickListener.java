/*
 * Opens the user center through ActionHelper, then hides the dialog's switch-user page.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class OpenUserCenterClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	OpenUserCenterClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View view) {
		ActionHelper.openUserCenter();
		dialog.hideSwitchUserPage();
	}
}
