/*
 * Posted by the float icon's collapse path to hide the sub menu after its 300 ms animation.
 */
package com.baidu.mtasdk.ui;

final class HideSubMenuAnimatedRunnable implements Runnable {
	final FloatIconClickListener listener;

	HideSubMenuAnimatedRunnable(FloatIconClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.helper.hideSubMenuAnimated();
	}
}
