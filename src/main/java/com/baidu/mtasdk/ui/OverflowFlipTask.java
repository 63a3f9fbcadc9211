/*
 * Runs after setInfo has laid out new text with the label on the right, and moves the label to the
 * icon's left when the window would extend past the right screen edge. The flip follows the same
 * steps as ArrowClickListener.flip: it restyles the label by its current side, shifts the window
 * so the icon stays put, realigns the icon and sub menu, toggles textOnRight, then calls
 * updateCoordinates. Both branches are kept because textOnRight is read when the task runs, not
 * when it was posted.
 */
package com.baidu.mtasdk.ui;

import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

/**
 * 超出屏幕右边缘时翻转方向
 */
final class OverflowFlipTask implements Runnable {
    final FloatArrowView arrow;

    OverflowFlipTask(FloatArrowView arrow) {
        this.arrow = arrow;
    }

    @Override
    public void run() {
        // Uses the root view's width after layout; for example, x 900 and width 300 on a 1080 px
        // screen overflow by 120 and trigger the flip, while ending exactly at the edge does not.
        if (arrow.layoutParams.x + arrow.rootView.getWidth() > ScreenUtil.width()) {
            int padding_right = DensityUtil.dpToPx(12.0F);
            int padding_left_two_lines = DensityUtil.dpToPx(23.0F);
            int padding_left_one_line = DensityUtil.dpToPx(2.0F);
            // Background and padding depend on the side the label is leaving, with wider padding
            // for wrapped text.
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
            // A newly set background drawable does not carry the bgAlpha translucency, so it is
            // set again.
            arrow.description.getBackground().setAlpha(arrow.bgAlpha);
            if (arrow.textOnRight) {
                // Moves the window left by the label's width, for example 900 - (300 - 40) = 640,
                // so the icon, now at the right through gravity RIGHT, keeps its screen position.
                arrow.layoutParams.x -= (arrow.getWidth() - arrow.floatView.getWidth());
                arrow.windowManager.updateViewLayout(arrow, arrow.layoutParams);

                LayoutParams lp = (LayoutParams) arrow.arrowIcon.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                arrow.arrowIcon.setLayoutParams(lp);
                lp = (LayoutParams) arrow.floatView.getLayoutParams();
                lp.gravity = Gravity.RIGHT;
                arrow.floatView.setLayoutParams(lp);
                android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) arrow.description
                        .getLayoutParams();
                arrow.subMenu.setPadding(arrow.padding, 0, arrow.paddingWide, 0);
                // Setting the params again requests a relayout of the label.
                arrow.description.setLayoutParams(ll);
                arrow.textOnRight = false;
            } else {
                arrow.layoutParams.x += (arrow.getWidth() - arrow.floatView.getWidth());
                arrow.windowManager.updateViewLayout(arrow, arrow.layoutParams);

                LayoutParams lp = (LayoutParams) arrow.arrowIcon.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                lp.gravity = Gravity.CENTER;
                arrow.arrowIcon.setLayoutParams(lp);
                lp = (LayoutParams) arrow.floatView.getLayoutParams();
                lp.gravity = Gravity.LEFT;
                arrow.floatView.setLayoutParams(lp);
                android.widget.LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) arrow.description
                        .getLayoutParams();
                arrow.subMenu.setPadding(arrow.paddingWide, 0, arrow.padding, 0);
                arrow.description.setLayoutParams(ll);
                arrow.textOnRight = true;
            }
            // Recomputes info for the new layout; when nothing overflows, the window and info are
            // left as they are.
            arrow.updateCoordinates();
        }
    }
}
