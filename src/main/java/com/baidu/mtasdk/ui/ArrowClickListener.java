/*
 * Handles a tap on the floating marker by moving its description label to the other side of the
 * icon, but only when the screen has room there. A tap that ends a drag is ignored through the
 * view's dragged flag. The flip restyles the label and shifts the window so the icon keeps its
 * screen position. It then realigns the child views, toggles textOnRight and calls
 * updateCoordinates so the stored bug position follows the new layout.
 */
package com.baidu.mtasdk.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

final class ArrowClickListener implements View.OnClickListener {
    final FloatArrowView arrow;

    ArrowClickListener(FloatArrowView arrow) {
        this.arrow = arrow;
    }

    @Override
    public void onClick(View v) {
        // onTouch sets dragged on any move past the slop, so releasing a drag does not also flip
        // the label.
        if (arrow.dragged) {
            return;
        }
        // 左右边翻转
        if (arrow.textOnRight) {
            // With the label right of the icon, the flip happens only if the icon centre is far
            // enough from the left edge for the whole view to fit to its left; for example, a 300
            // px view with a 40 px icon needs info x of at least 280.
            if (arrow.info.getX() >= arrow.arrowView.getWidth() - arrow.floatView.getWidth() / 2) {
                flip();
            }
        } else {
            // With the label left of the icon, the flip happens only if the space right of the
            // icon centre (screen width minus info x) can hold the view minus half the icon.
            if (arrow.arrowView.getWidth() - arrow.floatView.getWidth() / 2 <= ScreenUtil.width() - arrow.info.getX()) {
                flip();
            }
        }
    }

    private void flip() {
        // Background and padding are chosen by the side the label is leaving, with a wider padding
        // when the text wraps onto more than one line.
        int padding_right = DensityUtil.dpToPx(12.0F);
        int padding_left_two_lines = DensityUtil.dpToPx(23.0F);
        int padding_left_one_line = DensityUtil.dpToPx(2.0F);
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
        // setBackgroundResource installs a new drawable, so the bgAlpha translucency has to be
        // applied again.
        arrow.description.getBackground().setAlpha(arrow.bgAlpha);
        if (arrow.textOnRight) {
            // Moving the label from right to left shifts x left by the label part so the icon
            // stays in place; for example, x 500, width 300 and icon 40 give x 240, and the icon,
            // now gravity RIGHT, still spans 500 to 540.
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
            // Setting the unchanged params again requests a new layout of the label.
            arrow.description.setLayoutParams(ll);
            arrow.textOnRight = false;
        } else {
            // Mirror case: x grows by the same amount and the icon moves to the frame's left.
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
        // Recomputes info from the shifted window and clamps the window to the screen.
        arrow.updateCoordinates();
    }
}
