/*
 * Reports whether an active network exists, using the context stored by setContext; with no
 * context it returns false.
 */
package com.baidu.mtasdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	static Context appContext;

	public static void setContext(Context context) {
		appContext = context;
	}

	public static boolean isNetworkAvailable() {
		boolean available = false;
		if (appContext != null) {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// isAvailable says whether the network could be used, not whether it is connected.
			available = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
		}
		return available;
	}
}
