/*
 * Forwards each touch on the attached view to the activity's gestureDetector and returns whether
 * that detector consumed the event.
 */
package com.baidu.mtasdk.ui;

import android.view.MotionEvent;
import android.view.View;

final class BugTagTouchListener implements android.view.View.OnTouchListener {
	final BugTagActivity activity;

	BugTagTouchListener(BugTagActivity bugTagActivity) {
		activity = bugTagActivity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
