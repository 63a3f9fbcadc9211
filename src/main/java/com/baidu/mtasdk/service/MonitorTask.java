package com.baidu.mtasdk.service;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.ui.PassPortLoginActivity;

/**
 * Polls once per second and stops the service after timeOut consecutive seconds with no positive
 * lifeCount, unless login is active.
 */
final class MonitorTask implements Runnable
{

	final FloatService service;

	MonitorTask(final FloatService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		int timeCount = 0;

		boolean condition = true;
		while (condition)
		{
			try
			{
				Thread.sleep(1000);

				// The monitor of a destroyed service ends here, so it can't stop a later one.
				if (!FloatService.running || FloatService.instance != service)
				{
					return;
				}

				if (FloatService.lifeCount <= 0)
				{
					timeCount++;

					// While the login page is open the loop keeps running past the timeout, and
					// stops on the first tick after loginActive clears.
					if (timeCount >= service.timeOut && !PassPortLoginActivity.loginActive)
					{
						condition = false;
					}
				} else
				{
					// Any positive count resets the idle time, so the timeout counts only
					// uninterrupted idle seconds.
					timeCount = 0;
				}
			} catch (InterruptedException e)
			{
				LogUtil.error("monitor in FloatService error.");
			}
		}

		LogUtil.debug("lifeCount: " + FloatService.lifeCount + ", timeCount: " + timeCount);
		LogUtil.debug("FloatService mission complete, finishing");

		// The panel and views are hidden before stopSelf so nothing stays on screen once the
		// service ends. Views may only be changed on the main thread, so the work is posted there.
		new Handler(Looper.getMainLooper()).post(new StopServiceRunnable(service));
	}
}
