/*
 * Reads system memory from ActivityManager through the SDK's context and words it as one line of
 * text.
 */
package com.baidu.mtasdk.sysinfo;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.util.DensityUtil;

public final class MemoryInfo {

    /**
     * Worded like the report's diskInfo: "Total: 3.8G Used: 2.1G Free: 1.7G".
     */
    public static String getMemoryInfo() {
        ActivityManager manager = (ActivityManager) MtaSDK.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Used is total minus available: with 4000000000 total and 1000000000 available, the test
        // expects Total 4.0G, Used 3.0G, Free 1.0G.
        return "Total: " + DensityUtil.formatSize(info.totalMem) + " Used: "
                + DensityUtil.formatSize(info.totalMem - info.availMem) + " Free: "
                + DensityUtil.formatSize(info.availMem);
    }
}
