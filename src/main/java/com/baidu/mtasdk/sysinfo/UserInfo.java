/*
 * Supplies the user id sent in reports and a stored custom string, both backed by the private
 * batsdk_user_info preferences. getUid needs init first unless a custom uid is set.
 */
package com.baidu.mtasdk.sysinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.util.LogUtil;

import java.util.UUID;

public final class UserInfo {

    private static SharedPreferences prefs;
    private static Context mContext;

    public static void init(Context context) {
        // Only the first context is kept; later calls are ignored.
        if (mContext == null) {
            mContext = context;
            prefs = mContext.getSharedPreferences("batsdk_user_info",
                    Context.MODE_PRIVATE);
        }
    }

    public static String getUid() {
        // USER CAN CUSTOM
        if (!TextUtils.isEmpty(MtaConfig.customUid)) {
            LogUtil.info("uid is which user setted " + MtaConfig.customUid);
            return MtaConfig.customUid;
        }

        // BATSDK AUTO
        String userId = prefs.getString("userId", "");
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).commit();
        }
        LogUtil.info("uid is UUID " + userId);
        return userId;
    }

    public static String getUsersCustom() {
        // Returns an empty string before init instead of failing.
        if (prefs != null) {
            return prefs.getString("users_custom", "");
        }
        return "";
    }
}
