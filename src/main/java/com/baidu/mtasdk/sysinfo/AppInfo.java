/*
 * Reads the host app's version, label and package name through the context that MtaSDK.init
 * stored, so each method here needs init to have run first.
 */
package com.baidu.mtasdk.sysinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mtasdk.MtaSDK;

/**
 * The host app's package entry, read through the SDK's context.
 */
public final class AppInfo {

    private static PackageInfo getPackageInfo() {
        Context context = MtaSDK.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so callers of the getters need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getAppVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getAppName() {
        Context context = MtaSDK.getContext();
        // loadLabel gives the label as text, resolving a string resource where the manifest names
        // one.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return MtaSDK.getContext().getPackageName();
    }
}
