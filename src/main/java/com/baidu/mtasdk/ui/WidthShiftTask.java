/*
 * Runs after setInfo has laid out new text while the label is left of the icon, and moves the
 * window left by any growth in the label's width so the icon keeps its place. If that pushes the
 * window past the left screen edge, it flips the label to the icon's right using the same steps as
 * ArrowClickListener.flip. Those steps also push the pending x shift to the window. Otherwise the
 * task only applies the new x.
 */
package com.baidu.mtasdk.ui;

import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

/**
 * 描述宽度变化时进行偏移，超出左边缘时翻转方向
 */
final class WidthShiftTask implements Runnable {
    final FloatArrowView arrow;
    /**
     * The label width captured before setText; it is 0 if the label had not been laid out yet.
     */
    private final int refWidth;

    WidthShiftTask(FloatArrowView arrow, int width) {
        this.arrow = arrow;
        this.refWidth = width;
    }

    @Override
    public void run() {
        // Growth moves the window left and shrinking moves it right; for example, going from 100
        // px to 160 px with x 50 gives x -10.
        arrow.layoutParams.x -= (arrow.description.getWidth() - refWidth);
        // A negative x means the window would start off screen, so the label moves to the right of
        // the icon.
        if (arrow.layoutParams.x < 0) {
            int padding_right = DensityUtil.dpToPx(12.0F);
            int padding_left_two_lines = DensityUtil.dpToPx(23.0F);
            int padding_left_one_line = DensityUtil.dpToPx(2.0F);
            // Styling follows the side the label is leaving: 2 dp on one side, and on the other
            // side 12 dp for a single line or 23 dp for wrapped text.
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
            // Reapplies bgAlpha because the background drawable was replaced.
            arrow.description.getBackground().setAlpha(arrow.bgAlpha);
            if (arrow.textOnRight) {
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
                arrow.description.setLayoutParams(ll);
                arrow.textOnRight = false;
            } else {
                // The expected branch, since setInfo posts this task only with the label on the
                // left: x grows by the label part, for example -10 + (300 - 40) = 250, so the
                // icon, now gravity LEFT, stays where it was.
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
            // Recomputes info and clamps the window after the flip.
            arrow.updateCoordinates();
        } else {
            // No flip: only the shifted x is pushed to the window, and info is not recomputed
            // here.
            arrow.windowManager.updateViewLayout(arrow.rootView, arrow.layoutParams);
        }
    }
}
