/*
 * Applies the top bug level chosen on the level page: updates the icons, closes the level page and
 * stores LEVEL_TOP in the shared bugInfo.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class LevelTopClickListener implements android.view.View.OnClickListener {
	final BugDetailDialog dialog;
	
	LevelTopClickListener(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void onClick(View view) {
		BugDetailDialog.updateLevelIcons();
		// setCompoundDrawables needs drawables whose bounds are already set.
		BugDetailDialog.levelTopText.setCompoundDrawables(null, BugDetailDialog.redPressedDrawable, null, null);
		BugDetailDialog.bugLevelText.setCompoundDrawables(BugDetailDialog.redSmallDrawable, null, BugDetailDialog.arrowDownDrawable, null);
		dialog.hideLevelPage();
		BugDetailDialog.bugInfo.setLevel("LEVEL_TOP");
	}
}
