/*
 * Handles the sub menu's account button: outside a running tag session it opens the user center;
 * during one it asks before discarding placed tags, or exits at once when there are none.
 */
package com.baidu.mtasdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mtasdk.service.FloatService;

final class AccountClickListener implements OnClickListener {
	final ActionHelper helper;

	AccountClickListener(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View v) {
		helper.hideSubMenu();
		if (!BugTagActivity.running) {
			ActionHelper.openUserCenter();
			return;
		}
		if (FloatService.getInstance().hasFloatViews()) {
			helper.confirmDiscard();
		} else {
			BugTagActivity.exit();
		}
	}

}
