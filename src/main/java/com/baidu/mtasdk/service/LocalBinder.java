/*
 * A Binder that hands bound clients the FloatService it was created with.
 */
package com.baidu.mtasdk.service;

import android.os.Binder;

public final class LocalBinder extends Binder
{
	final FloatService service;

	public LocalBinder(final FloatService service)
	{
		this.service = service;
	}
}
