package com.baidu.mtasdk.sysinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryInfo {

    /**
     * The battery level in percent from the sticky battery broadcast, or -1 before the system
     * has sent one.
     */
    public static int getBatteryRate(Context context) {
        // A null receiver registers nothing and only returns the last sticky battery intent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 40 on scale 50 gives 40 × 100 / 50 = 80; a missing level on scale 100 gives -1.
        return level * 100 / scale;
    }
}
