package com.baidu.mtasdk.service;

/**
 * Hides the panel and the views, then stops the service; MonitorTask posts it to the main thread,
 * since views may only be changed there.
 */
final class StopServiceRunnable implements Runnable
{

	final FloatService service;

	StopServiceRunnable(final FloatService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		FloatService.hidePanel();
		service.hideAll();
		// stopSelf comes last, so the panel and views are hidden before the service stops.
		service.stopSelf();
	}
}
