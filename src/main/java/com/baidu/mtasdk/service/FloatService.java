/*
 * Keeps the floating control panel (through ActionHelper) and a list of FloatArrowView markers
 * alive as an Android service. onCreate publishes the service in the static running and instance
 * fields, then starts a MonitorTask thread and shows the panel. The monitor stops the service once
 * lifeCount has stayed at zero or below for timeOut seconds. Each arrow view's index is kept equal
 * to its position in floatViews, so getViewInfos returns BugInfo objects in that same order.
 */
package com.baidu.mtasdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.baidu.mtasdk.feedback.BugInfo;
import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.ui.ActionHelper;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.ui.FloatArrowView;

import java.util.ArrayList;
import java.util.Iterator;

public class FloatService extends Service
{

	/**
	 * Set in onCreate and cleared at the end of onDestroy; the monitor thread returns as soon as
	 * it reads false.
	 */
	public static boolean running = false;

	public static boolean ready = false;

	static FloatService instance;

	/**
	 * Raised and lowered by callers; any positive value resets the monitor's idle count, and zero
	 * or below lets it grow.
	 */
	static int lifeCount = 0;

	public static void incrementLifeCount()
	{
		lifeCount++;
	}

	public static void decrementLifeCount()
	{
		lifeCount--;
	}

	/**
	 * Counted in monitor ticks of one second each, so 180 stops the service after about three idle
	 * minutes unless a login page is open.
	 */
	int timeOut = 180;

	public final void setTimeOut(final int time)
	{
		this.timeOut = time;
	}

	/**
	 * Holds this service so the thread can tell whether it still belongs to the current instance.
	 */
	Runnable monitor = new MonitorTask(this);

	public static FloatService getInstance()
	{
		return instance;
	}

	private ArrayList<FloatArrowView> floatViews = new ArrayList<FloatArrowView>();

	public final ArrayList<FloatArrowView> getFloatViews()
	{
		return floatViews;
	}

	public final ArrayList<BugInfo> getViewInfos()
	{
		ArrayList<BugInfo> ret = new ArrayList<BugInfo>();
		Iterator<FloatArrowView> iterator = floatViews.iterator();
		FloatArrowView view;
		while (iterator.hasNext())
		{
			view = iterator.next();
			ret.add(view.getInfo());
		}
		return ret;
	}

	public final boolean hasFloatViews()
	{
		// An empty list gives false.
		return floatViews != null && floatViews.size() > 0;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind returns a new binder that wraps this same service.
		return new LocalBinder(this);
	}

	/**
	 * running and instance must be set before the monitor starts, because it returns at once when
	 * running is false or instance is another service.
	 */
	@Override
	public void onCreate()
	{
		// Debug
		LogUtil.debug("FloatService onCreate");
		// execute flag
		running = true;
		// set the instance in the service
		instance = this;

		// init action helper
		ActionHelper.init(this);

		// start the thread to monitor the lifecycle of the service
		new Thread(monitor).start();

		// show the floating control panel
		showPanel();

		super.onCreate();
	}

	public static void showPanel()
	{
		// show the floating control panel
        if (ActionHelper.getInstance() != null)
        {
           ActionHelper.getInstance().show();
        }
	}

	public final void showAll()
	{
		Iterator<FloatArrowView> iterator = floatViews.iterator();
		FloatArrowView view;
		while (iterator.hasNext())
		{
			view = iterator.next();
			view.show();
		}
	}

	public final void hideAll()
	{
		Iterator<FloatArrowView> iterator = floatViews.iterator();
		FloatArrowView view;
		while (iterator.hasNext())
		{
			view = iterator.next();
			// Views are only hidden, not destroyed, so showAll can bring them back.
			view.setVisibility(View.GONE);
		}
	}

	public final void addView(int startX, int startY)
	{
		// The view is built on BugTagActivity's static activity, so that activity must be open.
		FloatArrowView arrowView = new FloatArrowView(BugTagActivity.activity, startX, startY);
		// The index is the size before the add. With two views present, the new view gets index 2,
		// which is its position in the list.
		arrowView.setIndex(floatViews.size());
		floatViews.add(arrowView);
		arrowView.show();
	}

	public static void hidePanel()
	{
		if (ActionHelper.getInstance() != null)
		{
			ActionHelper.getInstance().hide();
		}
	}

	@Override
	public void onDestroy()
	{
		// Debug
		LogUtil.debug("FloatViewService onDestroy");

		super.onDestroy();

		// destroy the floating control panel
        if (ActionHelper.getInstance() != null)
        {
            ActionHelper.getInstance().destroy();
        }

		running = false;
	}

	public final void removeView(int index)
	{
		FloatArrowView toRemove = floatViews.get(index);
		toRemove.destroy();

		// Every view from index onward is shifted down by one before the entry is dropped. For
		// [0,1,2], removeView(1) makes the last view index 1.
		for (int i = index; i < floatViews.size(); i++)
		{
			FloatArrowView view = floatViews.get(i);
			view.setIndex(i - 1);
		}
		floatViews.remove(index);
	}

	public final void destroyAll()
	{
		FloatArrowView view;
		Iterator<FloatArrowView> iterator = floatViews.iterator();
		while (iterator.hasNext())
		{
			view = iterator.next();
			view.destroy();
		}
		// Once the list is cleared, hasFloatViews returns false.
		floatViews.clear();
	}
}
