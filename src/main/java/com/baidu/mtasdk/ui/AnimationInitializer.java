/*
 * Builds four slide-and-fade animation sets and stores them in static fields of BugDetailDialog:
 * the page sets slide in from and out to above, the edit sets from and to below. Every slide
 * distance is the current height of BugDetailDialog.editLayout, so run has to execute after that
 * layout is measured; before layout getHeight returns 0 and the slides would not move. All four
 * sets take the dialog's animDuration.
 */
package com.baidu.mtasdk.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

final class AnimationInitializer implements Runnable {
	final BugDetailDialog dialog;
	
	AnimationInitializer(BugDetailDialog bugDetailDialog) {
		dialog = bugDetailDialog;
	}

	public final void run() {
		// Alpha runs between 0.35 and 1.0, so a page is never fully transparent at either end.
		AlphaAnimation fadeIn = new AlphaAnimation(0.35F, 1.0F);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.35F);
		// With an editLayout height of 300 px this starts at y = -300, one full layout height
		// above, and ends at the resting position.
		TranslateAnimation slideInFromTop = new TranslateAnimation(0.0F, 0.0F, -BugDetailDialog.editLayout.getHeight(), 0.0F);
		slideInFromTop.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation slideOutToTop = new TranslateAnimation(0.0F, 0.0F, 0.0F, -BugDetailDialog.editLayout.getHeight());
		slideOutToTop.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation slideInFromBottom = new TranslateAnimation(0.0F, 0.0F, BugDetailDialog.editLayout.getHeight(), 0.0F);
		slideInFromBottom.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation slideOutToBottom = new TranslateAnimation(0.0F, 0.0F, 0.0F, BugDetailDialog.editLayout.getHeight());
		slideInFromBottom.setInterpolator(new AccelerateInterpolator());
		// Passing true shares the set's own interpolator with its children, and setDuration on the
		// set applies to each child.
		BugDetailDialog.pageEnterAnim = new AnimationSet(true);
		BugDetailDialog.pageEnterAnim.addAnimation(slideInFromTop);
		BugDetailDialog.pageEnterAnim.addAnimation(fadeIn);
		BugDetailDialog.pageEnterAnim.setDuration(dialog.animDuration);
		BugDetailDialog.pageEnterAnim.setInterpolator(new AccelerateInterpolator());
		BugDetailDialog.pageExitAnim = new AnimationSet(true);
		BugDetailDialog.pageExitAnim.addAnimation(slideOutToTop);
		BugDetailDialog.pageExitAnim.addAnimation(fadeOut);
		BugDetailDialog.pageExitAnim.setDuration(dialog.animDuration);
		BugDetailDialog.pageExitAnim.setInterpolator(new AccelerateInterpolator());
		// editEnterAnim and editExitAnim reuse the same fade objects as the page sets.
		BugDetailDialog.editEnterAnim = new AnimationSet(true);
		BugDetailDialog.editEnterAnim.addAnimation(slideInFromBottom);
		BugDetailDialog.editEnterAnim.addAnimation(fadeIn);
		BugDetailDialog.editEnterAnim.setDuration(dialog.animDuration);
		BugDetailDialog.editEnterAnim.setInterpolator(new AccelerateInterpolator());
		BugDetailDialog.editExitAnim = new AnimationSet(true);
		BugDetailDialog.editExitAnim.addAnimation(slideOutToBottom);
		BugDetailDialog.editExitAnim.addAnimation(fadeOut);
		BugDetailDialog.editExitAnim.setDuration(dialog.animDuration);
		BugDetailDialog.editExitAnim.setInterpolator(new AccelerateInterpolator());
	}
}
