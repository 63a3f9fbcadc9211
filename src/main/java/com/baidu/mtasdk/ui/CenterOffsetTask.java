/*
 * Runs after layout, once the icon size is known, and shifts the window up and left by half the
 * icon so the given point becomes the icon centre.
 */
package com.baidu.mtasdk.ui;

/**
 * 悬浮窗实际显示的View坐标和图标中心点的偏移
 */
final class CenterOffsetTask implements Runnable {
    final FloatArrowView arrow;

    CenterOffsetTask(FloatArrowView arrow) {
        this.arrow = arrow;
    }

    @Override
    public void run() {
        arrow.layoutParams.x -= (arrow.floatView.getWidth() / 2);
        arrow.layoutParams.y -= (arrow.floatView.getHeight() / 2);
        arrow.windowManager.updateViewLayout(arrow.rootView, arrow.layoutParams);
    }
}
