/*
 * Toggles the sub menu when the floating icon is tapped, animating both buttons in or out; taps
 * that end a drag or arrive while picking are ignored.
 */
package com.baidu.mtasdk.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

final class FloatIconClickListener implements OnClickListener {
	final ActionHelper helper;

	FloatIconClickListener(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View view) {
		// Set by ActionHelper.onTouch once a move passes the slop.
		if (helper.isDragging) {
			return;
		}
		if (BugTagActivity.picking) {
			return;
		}
		// Collapse path: the buttons shrink, fade and spin toward the icon before the menu is
		// hidden.
		if (helper.subMenu.getVisibility() == View.VISIBLE) {

			helper.accountButton.clearAnimation();
			helper.addTagButton.clearAnimation();

			TranslateAnimation shortTranslate;
			TranslateAnimation longTranslate;
			Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			Animation scaleAnim = new ScaleAnimation(1, 0.5F, 1, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);

			// Translations point toward the icon's side; e.g. a 120 px icon and 100 px account
			// button give 120 px and 220 px shifts right when docked right.
			if (helper.isDockedRight) {
				shortTranslate = new TranslateAnimation(0, helper.floatIcon.getWidth(), 0, 0);
				longTranslate = new TranslateAnimation(0, helper.floatIcon.getWidth() + helper.accountButton.getWidth(), 0, 0);
			} else {
				shortTranslate = new TranslateAnimation(0, -helper.floatIcon.getWidth(), 0, 0);
				longTranslate = new TranslateAnimation(0, -helper.floatIcon.getWidth() - helper.accountButton.getWidth(), 0, 0);
			}

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(alphaAnim);
			animationSet.addAnimation(rotateAnim);
			// The set's 300 ms applies to its children, including the translations added after it.
			animationSet.setDuration(300);
			animationSet.addAnimation(shortTranslate);
			animationSet.addAnimation(longTranslate);

			helper.accountButton.startAnimation(animationSet);
			helper.addTagButton.startAnimation(animationSet);

			// Hides the menu after 300 ms, when the animation has run, so the buttons stay visible
			// while they move.
			helper.accountButton.postDelayed(new HideSubMenuAnimatedRunnable(this), 300);
			return;
		} else {
			// Expand path: the menu is made visible first so the grow, fade-in and spin can be
			// seen.
			helper.showSubMenu();

			helper.accountButton.clearAnimation();
			helper.addTagButton.clearAnimation();

			Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			Animation scaleAnim = new ScaleAnimation(0.5F, 1, 0.5F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			Animation alphaAnim = new AlphaAnimation(0, 1);

			// Each child gets its own 300 ms because this set sets no duration.
			scaleAnim.setDuration(300);
			alphaAnim.setDuration(300);
			rotateAnim.setDuration(300);

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(alphaAnim);
			animationSet.addAnimation(rotateAnim);

			helper.accountButton.startAnimation(animationSet);
			helper.addTagButton.startAnimation(animationSet);
		}

	}
}
