/*
 * Click handler that opens the level picker when it is GONE and closes it otherwise, so an
 * INVISIBLE picker is treated as open and gets hidden.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ToggleLevelPageClickListener implements View.OnClickListener {
	ToggleLevelPageClickListener(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void onClick(View v) {
		if (BugDetailDialog.levelPage.getVisibility() == View.GONE) {
			feedbackDialog.showLevelPage();
		} else {
			feedbackDialog.hideLevelPage();
		}
	}
}
