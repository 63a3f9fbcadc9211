/*
 * Serves two roles picked by constructor: built with a MainDialog, a click only opens
 * ActionHelper's logout confirmation; built with an ActionHelper, as that confirmation's positive
 * button, it logs out, resets the account icon outside a session and resets the switch-user text.
 */
package com.baidu.mtasdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.util.ResourceUtil;

final class LogoutClickListener implements OnClickListener {
	final ActionHelper helper;
	final MainDialog dialog;

	LogoutClickListener(ActionHelper helper) {
		this.helper = helper;
		this.dialog = null;
	}

	LogoutClickListener(MainDialog dialog) {
		this.helper = null;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog != null) {
			ActionHelper.getInstance().confirmLogout();
			return;
		}
		AccountManager.getInstance().logout();
		if (!BugTagActivity.running) {
			helper.accountButton.setImageResource(ResourceUtil.getDrawableId(helper.mContext, "mta_user_center"));
		}

		BugDetailDialog.resetSwitchUserText();
	}

}
