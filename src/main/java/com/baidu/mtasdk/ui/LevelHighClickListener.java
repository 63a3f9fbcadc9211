/*
 * Applies the high bug level chosen on the level page: updates the icons, closes the level page
 * and stores LEVEL_HIGH in the shared bugInfo.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class LevelHighClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	LevelHighClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View v) {
		BugDetailDialog.updateLevelIcons();
		// setCompoundDrawables needs drawables whose bounds are already set.
		BugDetailDialog.levelHighText.setCompoundDrawables(null, BugDetailDialog.orangePressedDrawable, null, null);
		BugDetailDialog.bugLevelText.setCompoundDrawables(BugDetailDialog.orangeSmallDrawable, null, BugDetailDialog.arrowDownDrawable, null);
		dialog.hideLevelPage();
		BugDetailDialog.bugInfo.setLevel("LEVEL_HIGH");
	}
}
