/*
 * Reads the ANDROID_ID secure setting through the given context's content resolver; it is null
 * where the setting is unset.
 */
package com.baidu.mtasdk.sysinfo;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
