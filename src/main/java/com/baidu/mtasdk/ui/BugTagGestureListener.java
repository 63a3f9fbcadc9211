/*
 * Handles a single tap by adding a float view at the tap point and opening the detail dialog for
 * it.
 */
package com.baidu.mtasdk.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.service.FloatService;

final class BugTagGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final BugTagActivity activity;

	BugTagGestureListener(BugTagActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onSingleTapUp(MotionEvent e)
	{
		int x = (int) e.getX();
		int y = (int) e.getY();
		LogUtil.debug("x: " + x + ", y: " + y);
		FloatService.getInstance().addView(x, y);
		
		// addView appends, so the new view is last. With two views before the tap the list holds
		// three, and index 2 is opened.
		BugTagActivity.showBugDetailDialog(FloatService.getInstance().getFloatViews().size() - 1);

		ActionHelper.getInstance().hideSubMenu();
		
		return false;
	}
	

}
