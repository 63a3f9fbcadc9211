/*
 * Holds the SDK start time and the path of resumed host pages that MtaSDK feeds in and the report
 * reads.
 */
package com.baidu.mtasdk.sysinfo;

import com.baidu.mtasdk.util.BoundedList;

public final class StartupInfo {

    private static long startupTime;
    /**
     * The last host pages resumed, oldest first.
     */
    private static final BoundedList pagePath = new BoundedList(20);

    public static void setStartupTime(long time) {
        startupTime = time;
    }

    public static long getStartupTime() {
        return startupTime;
    }

    public static void addPage(String page) {
        // The ";" ends each entry, so the path's text ends with the last page followed by ";".
        pagePath.add(page + ";");
    }

    public static String getPagePath() {
        return pagePath.toString();
    }
}
