package com.baidu.mtasdk.sysinfo;

import android.content.Context;

public final class AppConfigInfo {

    /**
     * The app's current configuration (locale, orientation, screen size and so on) as text.
     */
    public static String getAppConfig(Context context) {
        // The text format comes from the platform's Configuration.toString, not from the SDK.
        return context.getResources().getConfiguration().toString();
    }
}
