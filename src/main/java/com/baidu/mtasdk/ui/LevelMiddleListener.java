/*
 * Click handler for the middle level: it calls updateLevelIcons, gives the middle option a blue
 * pressed icon and the level label a small blue icon with a down arrow, hides the picker and
 * stores LEVEL_MIDDLE in the shared report.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class LevelMiddleListener implements View.OnClickListener {
	LevelMiddleListener(BugDetailDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}

	final BugDetailDialog feedbackDialog;

	public final void onClick(View v) {
		BugDetailDialog.updateLevelIcons();
		BugDetailDialog.levelMiddleText.setCompoundDrawables(null,
				BugDetailDialog.bluePressedDrawable, null, null);
		BugDetailDialog.bugLevelText.setCompoundDrawables(
				BugDetailDialog.blueSmallDrawable, null,
				BugDetailDialog.arrowDownDrawable, null);
		feedbackDialog.hideLevelPage();
		BugDetailDialog.bugInfo.setLevel("LEVEL_MIDDLE");
	}
}
