/*
 * Click handler for the low level: it calls updateLevelIcons, gives the low option a green pressed
 * icon and the level label a small green icon with a down arrow, hides the picker and stores
 * LEVEL_LOW in the shared report.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class LevelLowListener implements View.OnClickListener {
	LevelLowListener(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void onClick(View v) {
		BugDetailDialog.updateLevelIcons();
		BugDetailDialog.levelLowText.setCompoundDrawables(null,
				BugDetailDialog.greenPressedDrawable, null, null);
		BugDetailDialog.bugLevelText.setCompoundDrawables(
				BugDetailDialog.greenSmallDrawable, null,
				BugDetailDialog.arrowDownDrawable, null);
		feedbackDialog.hideLevelPage();
		BugDetailDialog.bugInfo.setLevel("LEVEL_LOW");
	}
}
