/*
 * Keeps screen and status-bar sizes in statics and turns the current activity's window, or a given
 * bitmap, into JPEG bytes at MtaConfig's quality. updateScreenSize must run before width, height
 * or captureScreenshot are used, since the sizes stay 0 until then.
 */
package com.baidu.mtasdk.sysinfo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.util.LogUtil;

import java.io.ByteArrayOutputStream;

public final class ScreenUtil {

    private static int screenWidth;
    private static int screenHeight;
    private static final int statusBarHeight;

    static {
        int resourceId = Resources.getSystem().getIdentifier(
                "status_bar_height", "dimen", "android");
        statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
    }

    public static int width() {
        return screenWidth;
    }

    public static int height() {
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Uses the default display's metrics; each call overwrites the stored size.
     */
    public static void updateScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LogUtil.info("screenWidth: " + screenWidth + ", screenHeigh:"
                + screenHeight);
    }

    /**
     * Returns an empty array when no activity is current. When capture fails, it returns whatever
     * was written so far, possibly nothing.
     */
    public static byte[] captureScreenshot() {
        Activity activity = MtaSDK.getCurrentActivity();
        if (activity == null) {
            LogUtil.error("mCurActivity null, failed to get screenshoot!");
            return new byte[0];
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        View view = activity.getWindow().getDecorView();
        try {
            view.setDrawingCacheEnabled(true);
            // Crops off the top statusBarHeight rows: on a 1080x1920 screen with a 72-pixel status
            // bar, the result is 1080x1848, starting at y 72.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
                    statusBarHeight, screenWidth, screenHeight
                            - statusBarHeight);
            if (bitmap == null) {
                throw new Exception("createBitmap returns null");
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    MtaConfig.getCompressQuality(), output);
        } catch (Exception e) {
            LogUtil.errorWithThrowable("getScreenshot failed, activity: "
                    + activity.getClass().getName(), e);
        } finally {
            // The drawing cache is switched off again even after a failure.
            view.setDrawingCacheEnabled(false);
        }
        return output.toByteArray();
    }

    /**
     * Returns the stream's bytes instead of throwing; for a null bitmap, that is an empty array.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG,
                        MtaConfig.getCompressQuality(), output);
            } else {
                LogUtil.error("bitmap null");
            }
        } catch (RuntimeException e) {
            LogUtil.errorWithThrowable("bitmap compress err", e);
        }
        return output.toByteArray();
    }

    public static byte[] screenshotData = null;
}
