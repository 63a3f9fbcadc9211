/*
 * Toggles the detail dialog's switch-user page.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ToggleUserPageClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	ToggleUserPageClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View view) {
		// Only GONE leads to showUserPage; VISIBLE or INVISIBLE both lead to hideSwitchUserPage.
		if (BugDetailDialog.switchUserPage.getVisibility() == View.GONE) {
			dialog.showUserPage();
			return;
		} else {
			dialog.hideSwitchUserPage();
			return;
		}
	}
}
