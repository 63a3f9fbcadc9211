/*
 * Runnable posted by DensityUtil.adjustViewLayout that resizes a view by screen width. At 480 or
 * less it uses tighter padding and margins plus 20dp of extra height. Below 720 it uses 10dp
 * margins and 10dp of extra height.
 */
package com.baidu.mtasdk.util;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mtasdk.sysinfo.ScreenUtil;

final class LayoutAdjuster implements Runnable {
    private final View view;

    LayoutAdjuster(View v) {
        this.view = v;
    }

    // narrows padding and margins on small screens; wide screens are left untouched
    @Override
    public final void run() {
        // The cast throws if the parent did not give the view FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        if (ScreenUtil.width() <= 480) {
            // Padding is in raw pixels, unlike the dp-converted margins; the bottom margin is zero
            // in both branches.
            this.view.setPadding(5, 0, 5, 0);
            int extraHeight = DensityUtil.dpToPx(20.0f);
            int margin = DensityUtil.dpToPx(5.0f);
            lp.setMargins(margin, margin, margin, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's
            // natural height.
            this.view.measure(0, 0);
            lp.height = this.view.getMeasuredHeight() + extraHeight;
            this.view.setLayoutParams(lp);
            return;
        }
        if (ScreenUtil.width() < 720) {
            int margin = DensityUtil.dpToPx(10.0f);
            int extraHeight = DensityUtil.dpToPx(10.0f);
            lp.setMargins(margin, margin, margin, 0);
            this.view.measure(0, 0);
            lp.height = this.view.getMeasuredHeight() + extraHeight;
            this.view.setLayoutParams(lp);
        }
    }
}
