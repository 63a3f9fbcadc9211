/*
 * Checks the floating panel's lifecycle. After setup, the service is running with its panel added
 * to the window manager and shown, and the logo comes from the mta_float_logo drawable. A
 * one-second idle timeout with the host paused lets the service hide the panel and stop itself.
 * Taps toggle the sub-menu, and a drag ends with the panel snapped to whichever side of the screen
 * the finger was released on.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class StartTest extends SdkTestBase {

	private View view(String id) {
		return panel.findViewById(ResourceUtil.getViewId(app, id));
	}

	@Test
	public void startShowsThePanelAndStopsAfterTheIdleTimeOut() throws Exception {
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
		assertTrue(FloatService.running);
		assertTrue(windowManager.getViews().contains(panel));
		assertTrue(panel.isShown());
		assertSame(host.get(), MtaSDK.getCurrentActivity());
		ImageView logo = (ImageView) view("mta_float_view_icon_imageView");
		assertEquals(ResourceUtil.getDrawableId(app, "mta_float_logo"), shadowOf(logo.getDrawable()).getCreatedFromResId());

		// With a one-second timeout and the host paused, the 3.5 s sleep outlasts both the timeout
		// and the 3 s badge timer before idle() is called.
		service.setTimeOut(1);
		host.pause();
		Thread.sleep(3500);
		idle();
		// the first-show badge is gone after its 3 s timer
		assertEquals(View.GONE, view("mta_float_view_icon_notify").getVisibility());
		assertFalse(panel.isShown());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void tapOpensAndClosesTheSubMenuAndDragSnapsToTheNearerEdge() {
		View logo = view("mta_float_view_icon_imageView");
		View subMenu = view("mta_float_sub_menu");
		touch(logo, 10, 10);
		assertEquals(View.VISIBLE, subMenu.getVisibility());
		assertTrue(view("mta_img_account").isShown());
		assertTrue(view("mta_img_addtag").isShown());
		touch(logo, 10, 10);
		// The sub-menu only reads GONE after 300 ms of idle time, so closing it is not immediate.
		idleFor(300);
		assertEquals(View.GONE, subMenu.getVisibility());

		WindowManager.LayoutParams params = (WindowManager.LayoutParams) panel.getLayoutParams();
		// A release at 60% of the screen width is in the right half, so x becomes the full width.
		// A release at 40% is in the left half, so x snaps to 0.
		touch(logo, 10, 10, 100, 200, ScreenUtil.width() * 0.6f, 200);
		assertEquals(ScreenUtil.width(), params.x);
		touch(logo, 10, 10, 100, 200, ScreenUtil.width() * 0.4f, 300);
		assertEquals(0, params.x);
		assertEquals(View.GONE, subMenu.getVisibility());
	}
}
