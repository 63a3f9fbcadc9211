/*
 * Assembles the payload for a tag report. buildTagReport turns each tag held by FloatService into
 * a JSON object, then merges account fields, device and app details from buildDeviceInfo, and JPEG
 * screenshot bytes into one map. BugTagActivity.fromGallery decides both how tag coordinates are
 * scaled and where the screenshot comes from. buildAgentString separately yields a small JSON
 * string with the SDK version, app key and app version. JSON errors, and runtime errors while
 * device details are gathered, are logged, and whatever was collected so far is still returned.
 */
package com.baidu.mtasdk.feedback;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.sysinfo.AppConfigInfo;
import com.baidu.mtasdk.sysinfo.AppInfo;
import com.baidu.mtasdk.sysinfo.BatteryInfo;
import com.baidu.mtasdk.sysinfo.ChannelInfo;
import com.baidu.mtasdk.sysinfo.CpuInfo;
import com.baidu.mtasdk.sysinfo.DeviceIdInfo;
import com.baidu.mtasdk.sysinfo.LocaleInfo;
import com.baidu.mtasdk.sysinfo.LogcatInfo;
import com.baidu.mtasdk.sysinfo.MemoryInfo;
import com.baidu.mtasdk.sysinfo.NetInfo;
import com.baidu.mtasdk.sysinfo.RootInfo;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.sysinfo.StartupInfo;
import com.baidu.mtasdk.sysinfo.UserInfo;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportBuilder {

    /**
     * In the returned map, allTags holds the tags already serialized as a JSON array string, and
     * screenshot holds JPEG bytes.
     */
    public static Map buildTagReport() {

        Map BugTagData = new HashMap();
        JSONArray jTags = new JSONArray();
        // A JSONException stops the loop, so tags after the failing one are dropped, while earlier
        // tags and the rest of the report are still sent.
        try {
            for (BugInfo info : FloatService.getInstance().getViewInfos()) {
                JSONObject jTag = new JSONObject();
                if (BugTagActivity.fromGallery) {
                    // For a gallery image, the tap is shifted by offsetX/offsetY and rescaled from
                    // screen size to bitmap size. With x 600, offsetX 60, bitmap width 2160 and
                    // screen width 1080, (600-60)*2160/1080 gives 1080. Multiplying before
                    // dividing keeps precision in int arithmetic. ScreenUtil.updateScreenSize must
                    // have run first, since a zero screen size divides by zero.
                    jTag.put("tagPointX", (info.x - BugTagActivity.offsetX)
                            * BugTagActivity.snapDrawable.getBitmap().getWidth()
                            / ScreenUtil.width());
                    jTag.put("tagPointY", (info.y - BugTagActivity.offsetY)
                            * BugTagActivity.snapDrawable.getBitmap().getHeight()
                            / ScreenUtil.height());
                } else {
                    jTag.put("tagPointX", info.x);
                    jTag.put("tagPointY", info.y);
                }

                jTag.put("tagContent", info.description);
                String type = "N/A";
                // Only the two known type strings map to codes; any other value set through
                // setType is sent as N/A.
                switch (info.type) {
                    case "TYPE_BUG":
                        type = "1";
                        break;
                    case "TYPE_TIP":
                        type = "0";
                        break;
                }
                jTag.put("tagType", type);
                String level = "N/A";
                // LOW to TOP map to 0 to 3; any other string gives N/A.
                switch (info.level) {
                    case "LEVEL_LOW":
                        level = "0";
                        break;
                    case "LEVEL_MIDDLE":
                        level = "1";
                        break;
                    case "LEVEL_HIGH":
                        level = "2";
                        break;
                    case "LEVEL_TOP":
                        level = "3";
                        break;
                }
                jTag.put("tagLevel", level);
                jTags.put(jTag);
            }
        } catch (JSONException e) {
            LogUtil.error(e.getMessage());
            LogUtil.error("Dangerous! BugTags json error !");
        }
        // Serialized here so the map carries a string, which is "[]" when there are no tags.
        BugTagData.put("allTags", jTags.toString());
        // putAll overwrites matching keys, so device fields added next win over account fields:
        // uid stays the device's, and the account's goes out as passUid.
        BugTagData.putAll(AccountManager.getInstance().toMap());
        BugTagData.putAll(buildDeviceInfo());
        // The screenshot follows the same source as the coordinates: the gallery bitmap is
        // recompressed; otherwise the current activity is captured at this point, after the tags
        // are built.
        if (BugTagActivity.fromGallery) {
            BugTagData.put("screenshot", ScreenUtil.compressBitmap(BugTagActivity.snapDrawable.getBitmap()));
        } else {
            BugTagData.put("screenshot", ScreenUtil.captureScreenshot());
        }

        return BugTagData;
    }

    /**
     * Each value is read from a sysinfo helper or the platform at call time. All puts share one
     * try, so a RuntimeException skips every field after it while the earlier ones are kept.
     */
    private static Map buildDeviceInfo() {

        Application context = MtaSDK.getApplication();
        Map mapData = new HashMap();

        try {
            mapData.put("userName", AccountManager.getInstance().getDisplayName());

            // Current milliseconds concatenated with a random UUID, with no separator between
            // them.
            mapData.put("recordId", System.currentTimeMillis() + UUID.randomUUID().toString());
            // uid is the device-level id from UserInfo.getUid (custom or generated), kept apart
            // from the account id in passUid.
            mapData.put("uid", UserInfo.getUid());
            mapData.put("passUid", AccountManager.getInstance().getUid());
            mapData.put("did", DeviceIdInfo.getDeviceId(context));
            mapData.put("batteryRate", BatteryInfo.getBatteryRate(context));
            mapData.put("isRoot", RootInfo.isRoot());
            mapData.put("language", LocaleInfo.getLanguage());
            mapData.put("country", LocaleInfo.getCountry());
            mapData.put("appKey", MtaConfig.appKey);
            mapData.put("appVC", AppInfo.getAppVersionCode());
            mapData.put("osVN", Build.VERSION.RELEASE);
            mapData.put("osVC", DensityUtil.getSdkVersion());
            mapData.put("appVN", AppInfo.getAppVersionName());
            mapData.put("sdkVN", "1.0.0");
            mapData.put("appName", AppInfo.getAppName());
            mapData.put("occurrenceTime", MtaConfig.dateFormat.format(System.currentTimeMillis()));

            mapData.put("cpuInfo", CpuInfo.getCpuInfo());

            // Size in bytes is block count times block size; both are held in long variables
            // before multiplying. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000,
            // which would overflow an int.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blocks = stat.getBlockCount();
            long blockSize = stat.getBlockSize();
            long totalMemorySize = blocks * blockSize;

            // A second StatFs on the same directory supplies the available block count; used space
            // is then total minus available.
            path = Environment.getDataDirectory();
            stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long availableMemorySize = availableBlocks * blockSize;

            mapData.put("diskInfo", "Total: " + DensityUtil.formatSize(totalMemorySize) + " Used: "
                    + DensityUtil.formatSize(totalMemorySize - availableMemorySize) + " Free: "
                    + DensityUtil.formatSize(availableMemorySize));
            mapData.put("memoryInfo", MemoryInfo.getMemoryInfo());

            // External storage repeats the same arithmetic, reusing the same variables, for
            // SDInfo.
            path = Environment.getExternalStorageDirectory();
            stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            blocks = stat.getBlockCount();
            totalMemorySize = blocks * blockSize;

            path = Environment.getExternalStorageDirectory();
            stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            long availableBlocksExternal = stat.getAvailableBlocks();
            long availableMemorySizeExternal = availableBlocksExternal * blockSize;

            mapData.put("SDInfo", "Total: " + DensityUtil.formatSize(totalMemorySize) + " Used: "
                    + DensityUtil.formatSize(totalMemorySize - availableMemorySizeExternal) + " Free: "
                    + DensityUtil.formatSize(availableMemorySizeExternal));
            mapData.put("netType", NetInfo.getNetType());
            // Logcat has its own try that catches any Exception, so a failure there is logged and
            // the remaining fields are still collected.
            try {
                mapData.put("logcat", LogcatInfo.getLogcat());
            } catch (Exception e) {
                LogUtil.error("get logcat error! " + e.getMessage());
            }
            mapData.put("pkgName", AppInfo.getPackageName());
            mapData.put("model", Build.MODEL);
            mapData.put("brand", Build.BRAND);
            mapData.put("os", "Android");
            mapData.put("startTime", MtaConfig.dateFormat.format(StartupInfo.getStartupTime()));
            // Class name of MtaSDK's current activity, or N/A when there is none.
            mapData.put("occurrencePage", MtaSDK.getCurrentActivity() == null ? "N/A" : MtaSDK.getCurrentActivity().getClass().getName());
            mapData.put("appCurConfig", AppConfigInfo.getAppConfig(context));
            mapData.put("channel", ChannelInfo.getChannel(context));

            // usersCustom is left out entirely when empty rather than sent blank.
            if (!TextUtils.isEmpty(UserInfo.getUsersCustom())) {
                mapData.put("usersCustom", UserInfo.getUsersCustom());
            }

            // networkInfo is added only when the app holds ACCESS_NETWORK_STATE.
            if (DensityUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                mapData.put("networkInfo", NetInfo.getNetworkInfo());
            }
            mapData.put("pagePath", StartupInfo.getPagePath());

            mapData.put("clientIp", NetInfo.getClientIp());
            mapData.put("cpuabi", Build.CPU_ABI);
            mapData.put("batteryRate", BatteryInfo.getBatteryRate(context));
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtil.error("createSimpleRecord fail.");
        }
        return mapData;
    }
    
    /**
     * Returns an empty string rather than partial JSON if building fails. appvn prefers
     * MtaConfig.appVersion and falls back to the installed app's version name.
     */
    public static String buildAgentString() {
        JSONObject agentJsonObject = new JSONObject();
        try {
            agentJsonObject.put("mtavn", "1.0.0");
            agentJsonObject.put("appkey", MtaConfig.appKey);
            if(!TextUtils.isEmpty(MtaConfig.appVersion)){
                agentJsonObject.put("appvn", MtaConfig.appVersion);
            } else {
                agentJsonObject.put("appvn",AppInfo.getAppVersionName());
            }
            LogUtil.info("agent is "+agentJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return agentJsonObject.toString();
    }
}
