package com.baidu.mtasdk.sysinfo;

import java.io.File;

public final class RootInfo {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    /**
     * "true" when an su binary stands in one of the usual system paths, else "false"; text, since
     * the report sends no boolean.
     */
    public static String isRoot() {
        // Only existence is checked, not whether the file runs; any one path is enough.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "true";
            }
        }
        return "false";
    }
}
