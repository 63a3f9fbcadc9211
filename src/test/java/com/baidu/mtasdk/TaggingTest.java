/*
 * Exercises the tagging screen that BugTagActivity opens after the panel's add-tag button is
 * clicked. The panel buttons swap to cancel and submit icons. Each tap on the layout adds a
 * numbered FloatArrowView marker, listed by FloatService, and opens a detail dialog bound to it.
 * Tests cover the dialog's type toggle, level page, user page and description, and reopening and
 * deleting markers by long press. They also cover flipping a bubble by a tap, dragging with the
 * point clamped to the screen, and confirming before cancel or Back drops markers.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.ui.FloatArrowView;
import com.baidu.mtasdk.util.ResourceUtil;

import java.util.Arrays;

import org.junit.Test;

public class TaggingTest extends SdkTestBase {

	private BugTagActivity tagging;

	private View panelView(String id) {
		return panel.findViewById(ResourceUtil.getViewId(app, id));
	}

	/**
	 * Both view helpers resolve the id against the dialog's or view's own context instead of the
	 * test app.
	 */
	private static View view(Dialog dialog, String id) {
		return dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), id));
	}

	private static View view(View root, String id) {
		return root.findViewById(ResourceUtil.getViewId(root.getContext(), id));
	}

	/**
	 * Reads the resource id an ImageView's drawable was created from, so icons are compared by id.
	 */
	private int drawable(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void startTagging() {
		host.pause();
		panelView("mta_img_addtag").performClick();
		tagging = startedActivity(BugTagActivity.class).get();
	}

	/** A tap on the tagging screen; returns the detail dialog it opens. */
	private Dialog tap(int x, int y) {
		touch(tagging.findViewById(ResourceUtil.getViewId(app, "mta_bugtag_layout")), x, y);
		return latestDialog();
	}

	/**
	 * Markers are listed in tap order, so index 0 is the first tap.
	 */
	private FloatArrowView marker(int index) {
		return FloatService.getInstance().getFloatViews().get(index);
	}

	@Test
	public void tapsOnTheTaggedScreenAddNumberedMarkersWithTheirDialog() {
		startTagging();
		assertSame(host.get(), MtaSDK.getCurrentActivity());
		assertEquals(ResourceUtil.getDrawableId(app, "mta_menu_cancel"), drawable((ImageView) panelView("mta_img_account")));
		assertEquals(ResourceUtil.getDrawableId(app, "mta_menu_submit"), drawable((ImageView) panelView("mta_img_addtag")));

		Dialog first = tap(100, 150);
		assertTrue(first.isShowing());
		assertEquals(1, FloatService.getInstance().getFloatViews().size());
		assertTrue(marker(0).isShown());
		assertEquals(100, marker(0).getInfo().getX());
		assertEquals(150, marker(0).getInfo().getY());
		// A new marker's type shows 错误, which the next test maps to TYPE_BUG.
		assertEquals("错误", ((TextView) view(first, "mta_bug_type")).getText().toString());
		describe(first, "first tag");

		Dialog second = tap(200, 300);
		assertNotSame(first, second);
		assertEquals(2, FloatService.getInstance().getFloatViews().size());
		assertEquals(200, marker(1).getInfo().getX());
		// the dialog edits the marker with the next index
		describe(second, "second tag");
		assertEquals("second tag", marker(1).getInfo().getDescription());
		assertEquals("first tag", marker(0).getInfo().getDescription());
	}

	@Test
	public void detailDialogEditsTypeLevelUserAndDescription() {
		startTagging();
		Dialog dialog = tap(160, 200);
		TextView type = (TextView) view(dialog, "mta_bug_type");
		// The type toggles between 改进 (TYPE_TIP) and 错误 (TYPE_BUG), writing to the marker's info
		// on each click. The third click leaves it on TYPE_TIP.
		type.performClick();
		assertEquals("改进", type.getText().toString());
		assertEquals("TYPE_TIP", marker(0).getInfo().getType());
		type.performClick();
		assertEquals("错误", type.getText().toString());
		assertEquals("TYPE_BUG", marker(0).getInfo().getType());
		type.performClick();

		View levelPage = view(dialog, "mta_buglevelpage");
		// Each row pairs the entry's text with the level the marker should then hold, and each row
		// differs from the one before it.
		String[][] levels = {{"最高", "LEVEL_TOP"}, {"中", "LEVEL_MIDDLE"}, {"低", "LEVEL_LOW"}, {"高", "LEVEL_HIGH"}};
		for (String[] level : levels) {
			view(dialog, "mta_bug_level").performClick();
			// The 250 ms idle gives the page time to show and to hide between clicks.
			idleFor(250);
			assertEquals(View.VISIBLE, levelPage.getVisibility());
			clickText(levelPage, level[0]);
			idleFor(250);
			assertEquals(View.GONE, levelPage.getVisibility());
			assertEquals(level[1], marker(0).getInfo().getLevel());
		}

		// the user row opens the switch-user page, whose text opens the user centre
		view(dialog, "mta_report_user").performClick();
		idleFor(250);
		View userPage = view(dialog, "mta_switch_user_page");
		assertEquals(View.VISIBLE, userPage.getVisibility());
		clickText(userPage, "点击登录");
		// The login text opens a further dialog with a greeting, a login button and cancel.
		// Cancelling there also hides the user page.
		assertEquals(Arrays.asList("Hi, 请登录 ", "登  录", "取消"), texts(latestDialog()));
		clickText(latestDialog(), "取消");
		idleFor(250);
		assertEquals(View.GONE, userPage.getVisibility());

		describe(dialog, "button does nothing");
		// After describe() the dialog is closed, and the marker shows the text with the orange
		// spot and orange animation icons.
		assertFalse(dialog.isShowing());
		assertEquals("button does nothing", ((TextView) view(marker(0), "mta_float_arrow_description")).getText().toString());
		assertEquals(ResourceUtil.getDrawableId(app, "mta_orange_spot"), drawable((ImageView) view(marker(0), "mta_float_arrow_icon")));
		assertEquals(ResourceUtil.getDrawableId(app, "mta_float_icon_anim_orange"), drawable((ImageView) view(marker(0), "mta_float_arrow_anim")));
	}

	@Test
	public void markersAreReopenedDeletedDroppedAndFlipped() {
		startTagging();
		describe(tap(160, 100), "first tag");
		describe(tap(160, 200), "second tag");
		FloatArrowView second = marker(1);

		// cancel on a marker with no text drops it
		clickText(tap(160, 300), "取消");
		assertEquals(2, FloatService.getInstance().getFloatViews().size());

		// a long press reopens the marker's dialog, where delete renumbers the markers after it
		marker(0).getChildAt(0).performLongClick();
		idle();
		Dialog dialog = latestDialog();
		assertEquals("first tag", ((EditText) view(dialog, "mta_bug_edittext")).getText().toString());
		// Deleting the first marker leaves only the second, which the next long press shows is
		// still bound to "second tag".
		clickText(dialog, "删除");
		assertEquals(Arrays.asList(second), FloatService.getInstance().getFloatViews());
		second.getChildAt(0).performLongClick();
		idle();
		assertEquals("second tag", ((EditText) view(latestDialog(), "mta_bug_edittext")).getText().toString());
		clickText(latestDialog(), "取消");

		// a tap flips the bubble to the icon's other side where there is room
		View floatView = view(second, "mta_float_view");
		// The bubble starts at Gravity.LEFT. A plain tap with room on the other side moves it to
		// Gravity.RIGHT.
		assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) floatView.getLayoutParams()).gravity);
		second.getChildAt(0).performClick();
		idle();
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) floatView.getLayoutParams()).gravity);

		// a drag moves the marker, and the tap that ends it flips nothing
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) second.getLayoutParams();
		// Dragging from (5,5) to (100,200) moves the window by 100 − 5 = 95 in x, and the release
		// is not treated as a tap, so gravity stays RIGHT.
		touch(second.getChildAt(0), 5, 5, 40, 60, 100, 200);
		assertEquals(95, params.x);
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) floatView.getLayoutParams()).gravity);

		// dragged past the top, the marker's point stays on the screen
		long down = SystemClock.uptimeMillis();
		second.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 100, 0));
		second.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 5, 0, 0));
		assertEquals(0, params.y);
		assertEquals(floatView.getWidth() / 2, second.getInfo().getY());
	}

	@Test
	public void cancelAsksWhenThereAreMarkersAndClosesTagging() {
		startTagging();
		describe(tap(100, 150), "first tag");
		FloatArrowView marker = marker(0);
		// With a marker present, the cancel button asks for confirmation instead of closing.
		panelView("mta_img_account").performClick();
		idle();
		Dialog confirm = latestDialog();
		assertEquals(Arrays.asList("您确定要放弃提交吗？", "取消", "确定"), texts(confirm));
		// Confirming finishes the activity, drops every marker and restores the add-tag icon.
		clickText(confirm, "确定");
		assertTrue(tagging.isFinishing());
		assertFalse(FloatService.getInstance().hasFloatViews());
		assertFalse(marker.isShown());
		assertEquals(ResourceUtil.getDrawableId(app, "mta_add_tag"), drawable((ImageView) panelView("mta_img_addtag")));

		// Back with markers asks too; with none it closes at once
		startTagging();
		describe(tap(100, 150), "first tag");
		tagging.onBackPressed();
		idle();
		assertEquals("您确定要放弃提交吗？", texts(latestDialog()).get(0));
		clickText(latestDialog(), "取消");
		assertFalse(tagging.isFinishing());
		// destroyAll() empties the marker list, so the next Back finishes without asking.
		FloatService.getInstance().destroyAll();
		tagging.onBackPressed();
		assertTrue(tagging.isFinishing());
	}
}
