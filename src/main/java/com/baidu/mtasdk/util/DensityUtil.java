/*
 * Static helpers for dp conversion, date and size formatting, permission checks, the platform API
 * level and posting a layout tweak to a view. dpToPx needs setAppContext to have run first. The
 * date formatter and package manager are created lazily on first use and cached in statics for
 * later calls.
 */
package com.baidu.mtasdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DensityUtil {
	private static SimpleDateFormat dateFormat;
	private static PackageManager packageManager;
	static Context mContext;
	
	public static void setAppContext(Context context) {
		mContext = context;
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds non-negative values to nearest; 5dp at density 1.5
		// gives 7.5 + 0.5 = 8.
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String formatDate(Date date) {
		if (dateFormat == null) {
			// The pattern has no year.
			dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
		}
		return dateFormat.format(date);
	}
	
	public static boolean hasPermission(Context context, String permission) {
		// check permission
		if (packageManager == null) {
			// The first caller's package manager is kept, while the package name still comes from
			// each call's context.
			packageManager = context.getPackageManager();
		}
		try {
			if (packageManager.checkPermission(permission,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
				return true;
			else
				return false;
		} catch(RuntimeException e) {
			return false;
		}
	}
	
	public static String formatSize(long length) {
	    // Decimal units with one decimal, got by dividing down then by 10f: 1,536,000 bytes gives
	    // 15, then 1.5M; 999 gives 999B.
	    if (length / 1000000000 > 0) {
		    return (length / 100000000) / (float)10 + "G";
	    } else if (length / 1000000 > 0) {
		    return (length / 100000) / (float)10 + "M";
	    } else if (length / 1000 > 0) {
		    return (length / 100) / (float)10 + "K";
	    } else {
		    return length + "B";
	    } 
	}

    public static int getSdkVersion() {
        int ret;
        try {
            // Reads SDK_INT by reflection and parses the older string field if that lookup throws.
            ret = Build.VERSION.class.getField("SDK_INT").getInt(null);
        } catch (Exception e) {
            ret = Integer.parseInt(Build.VERSION.SDK);
        }
        return ret;
    }
	
	public static void adjustViewLayout(final View v) {
		// Deferred through the view's message queue, so it runs later on the view's UI thread.
		v.post(new LayoutAdjuster(v));
	}
}
