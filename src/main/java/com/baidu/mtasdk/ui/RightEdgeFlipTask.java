/*
 * Runs once after the constructor's first layout and moves the label to the icon's left when the
 * inflated content would reach or cross the right screen edge. It measures arrowView rather than
 * the window root, and equality also triggers it. When triggered, it performs the same flip as
 * ArrowClickListener.flip: it restyles the label, shifts the window so the icon keeps its
 * position, realigns the icon and sub menu, toggles textOnRight and calls updateCoordinates.
 */
package com.baidu.mtasdk.ui;

import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

/**
 * 右侧到达屏幕边缘时翻转方向
 */
final class RightEdgeFlipTask implements Runnable {
    final FloatArrowView arrow;

    RightEdgeFlipTask(FloatArrowView arrow) {
        this.arrow = arrow;
    }

    @Override
    public void run() {
        // For example, x 780 with width 300 on a 1080 px screen ends exactly at the edge and
        // flips.
        if (arrow.layoutParams.x + arrow.arrowView.getWidth() >= ScreenUtil.width() ) {
            int padding_right = DensityUtil.dpToPx(12.0F);
            int padding_left_two_lines = DensityUtil.dpToPx(23.0F);
            int padding_left_one_line = DensityUtil.dpToPx(2.0F);
            // The label styling is picked by the side it is leaving: 2 dp on one side, and on the
            // other side 12 dp for a single line or 23 dp for wrapped text.
            if (arrow.textOnRight) {
                arrow.description.setBackgroundResource(ResourceUtil.getDrawableId(arrow.mContext, "mta_float_arrow_bg_right"));
                if (arrow.description.getLineCount() <= 1) {
                    arrow.description.setPadding(padding_left_one_line, 0, padding_right, 0);
                } else {
                    arrow.description.setPadding(padding_left_one_line, 0, padding_left_two_lines, 0);
                }
            } else {
                arrow.description.setBackgroundResource(ResourceUtil.getDrawableId(arrow.mContext, "mta_float_arrow_bg_left"));
                if (arrow.description.getLineCount() <= 1) {
                    arrow.description.setPadding(padding_right, 0, padding_left_one_line, 0);
                } else {
                    arrow.description.setPadding(padding_left_two_lines, 0, padding_left_one_line, 0);
                }
            }
            // Reapplies bgAlpha to the newly set background.
            arrow.description.getBackground().setAlpha(arrow.bgAlpha);
            if (arrow.textOnRight) {
                // Keeps the icon fixed: x drops by the window width minus the icon width, for
                // example 780 - 260 = 520.
                arrow.layoutParams.x -= (arrow.getWidth() - arrow.floatView.getWidth());
                arrow.windowManager.updateViewLayout(arrow, arrow.layoutParams);

                LayoutParams lp = (LayoutParams) arrow.arrowIcon.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                arrow.arrowIcon.setLayoutParams(lp);
                lp = (LayoutParams ) arrow.floatView.getLayoutParams();
                lp.gravity = Gravity.RIGHT;
                arrow.floatView.setLayoutParams(lp);
                android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams ) arrow.description
                        .getLayoutParams();
                // Swaps the sub menu's narrow and wide padding to match the label's new side.
                arrow.subMenu.setPadding(arrow.padding, 0, arrow.paddingWide, 0);
                arrow.description.setLayoutParams(ll);
                arrow.textOnRight = false;
            } else {
                // Opposite direction: x grows by the same amount and the icon is placed at the
                // frame's left.
                arrow.layoutParams.x += (arrow.getWidth() - arrow.floatView.getWidth());
                arrow.windowManager.updateViewLayout(arrow, arrow.layoutParams);

                LayoutParams lp = (LayoutParams) arrow.arrowIcon.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                lp.gravity = Gravity.CENTER;
                arrow.arrowIcon.setLayoutParams(lp);
                lp = (LayoutParams) arrow.floatView.getLayoutParams();
                lp.gravity = Gravity.LEFT;
                arrow.floatView.setLayoutParams(lp);
                android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams ) arrow.description
                        .getLayoutParams();
                arrow.subMenu.setPadding(arrow.paddingWide, 0, arrow.padding, 0);
                arrow.description.setLayoutParams(ll);
                arrow.textOnRight = true;
            }
            // Brings info and the window clamp in line with the flipped layout.
            arrow.updateCoordinates();
        }
    }
}
