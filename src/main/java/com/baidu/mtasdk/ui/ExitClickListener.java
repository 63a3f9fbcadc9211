/*
 * Click handler that calls the static BugTagActivity.exit; the stored activity instance is not
 * used.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ExitClickListener implements android.view.View.OnClickListener {
	final BugTagActivity activity;
	
	ExitClickListener(BugTagActivity bugTagActivity) {
		activity = bugTagActivity;
	}

	public final void onClick(View view) {
		BugTagActivity.exit();
	}
}
