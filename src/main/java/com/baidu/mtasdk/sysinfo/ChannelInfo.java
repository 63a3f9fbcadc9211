package com.baidu.mtasdk.sysinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ChannelInfo {

    /**
     * The manifest meta-data key under which the host app names its distribution channel.
     */
    public static final String META_KEY = "MTA_CHANNEL";

    /**
     * Returns null when the host app's manifest names no channel.
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required; without it metaData is left null and no channel is ever
            // found.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A value under the key that is not a string also yields null.
            return info.metaData == null ? null : info.metaData.getString(META_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
