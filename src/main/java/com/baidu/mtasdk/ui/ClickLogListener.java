/*
 * Click handler that only writes a debug log entry; the stored activity is not used in onClick.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

import com.baidu.mtasdk.util.LogUtil;

final class ClickLogListener implements android.view.View.OnClickListener {
	final BugTagActivity activity;
	
	ClickLogListener(BugTagActivity bugTagActivity) {
		activity = bugTagActivity;
	}

	public final void onClick(View view) {
		LogUtil.debug("click");
	}
}
