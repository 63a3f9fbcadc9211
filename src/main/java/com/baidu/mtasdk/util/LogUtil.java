/*
 * Wraps android.util.Log at four levels. It logs only while MtaConfig.debugEnabled is set and
 * returns -1 otherwise. Each message is prefixed by addCallerInfo with the current thread's name
 * and id and the file and line of the first caller frame outside Thread and this class.
 */
package com.baidu.mtasdk.util;

import android.util.Log;

import com.baidu.mtasdk.MtaConfig;

public final class LogUtil {
    public static String TAG = "MtaSDK";

    public static int info(String str) {
        if (MtaConfig.debugEnabled) {
            return Log.i(TAG, addCallerInfo(str));
        }
        // A -1 marks a suppressed call, as opposed to Log's count of bytes written.
        return -1;
    }

    public static int debug(String str) {
        if (MtaConfig.debugEnabled) {
            return Log.d(TAG, addCallerInfo(str));
        }
        return -1;
    }

    public static int warn(String str) {
        if (MtaConfig.debugEnabled) {
            return Log.w(TAG, addCallerInfo(str));
        }
        return -1;
    }

    public static int error(String str) {
        if (MtaConfig.debugEnabled) {
            return Log.e(TAG, addCallerInfo(str));
        }
        return -1;
    }

    public static int errorWithThrowable(String str, Throwable th) {
        if (MtaConfig.debugEnabled) {
            return Log.e(TAG, addCallerInfo(str), th);
        }
        return -1;
    }

    private static String addCallerInfo(String str) {
        String prefix = null;
        // The whole stack is captured on every logged call, so the cost grows with call depth.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            // first non-native frame outside Thread and the logger itself
            for (StackTraceElement element : stackTrace) {
                if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(LogUtil.class.getName())) {
                    prefix = "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): " + element.getFileName() + ":" + element.getLineNumber() + "]";
                    break;
                }
            }
        }
        if (prefix != null) {
            return prefix + " - " + str;
        }
        // With no qualifying frame, the bare message is returned.
        return str;
    }
}
