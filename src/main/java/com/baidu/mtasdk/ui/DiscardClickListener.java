/*
 * Positive button of the discard dialog: removes all floating tag views through FloatService, then
 * closes the tagging activity.
 */
package com.baidu.mtasdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mtasdk.service.FloatService;

final class DiscardClickListener implements OnClickListener {
	final ActionHelper helper;

	DiscardClickListener(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View v) {
		 FloatService.getInstance().destroyAll();
		 BugTagActivity.exit();
	}

}
