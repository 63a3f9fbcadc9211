/*
 * A long press that was not part of a drag opens the detail dialog for this marker's index and
 * hides the sub menu; returning true consumes the press.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ArrowLongClickListener implements View.OnLongClickListener {
    final FloatArrowView arrow;

    ArrowLongClickListener(FloatArrowView arrow) {
        this.arrow = arrow;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!arrow.dragged) {
            BugTagActivity.showBugDetailDialog(arrow.index);
            ActionHelper.getInstance().hideSubMenu();
        }
        return true;
    }
}
