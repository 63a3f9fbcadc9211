/*
 * Click handler that closes the given login activity by calling finish on it when the view is
 * tapped.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	FinishClickListener(PassPortLoginActivity activity) {
		this.activity = activity;
	}

	final PassPortLoginActivity activity;

	public final void onClick(View v) {
		activity.finish();
	}
}
