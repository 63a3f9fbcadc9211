package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mtasdk.example.ExampleHostActivity;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.sysinfo.UserInfo;
import com.baidu.mtasdk.ui.ActionHelper;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.ui.PassPortLoginActivity;
import com.baidu.mtasdk.util.ResourceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/**
 * Starts the SDK from the example host as the README's start does, and plays the Android host's
 * part that Robolectric leaves out: creating the service and activities that the SDK started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Set in startHost for every test: the application, the example host, the service created from
	 * the intent the SDK sent, and the floating panel.
	 */
	protected Application app;
	protected ActivityController<ExampleHostActivity> host;
	protected FloatService service;
	protected ActionHelper panel;

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Robolectric's own runner plays a view animation frame by frame inside idle(), which never
		// returns while an endless one (the load dialog's spin) runs; real ones wait for a draw.
		ShadowView.setUseRealViewAnimations(true);
		// The SDK keeps its state in statics, which outlive a test in the same JVM.
		setStatic(UserInfo.class, "mContext", null);
		// Reflection with a null receiver sets only static fields.
		setStatic(FloatService.class, "lifeCount", 0);
		FloatService.running = false;
		BugTagActivity.running = false;
		BugTagActivity.activity = null;
		BugTagActivity.fromGallery = false;
		BugTagActivity.picking = false;
		BugTagActivity.snapDrawable = null;
		PassPortLoginActivity.loginActive = false;
		MtaConfig.keepRunning = false;
		MtaConfig.customUid = null;
		// The statics above are reset before this, because setup() runs the host through create,
		// start and resume, and that start is where the SDK begins.
		host = Robolectric.buildActivity(ExampleHostActivity.class).setup();
		// Robolectric only records the startService call, so the intent the SDK sent is taken off
		// the queue and the service is created from it by hand.
		service = Robolectric.buildService(FloatService.class, shadowOf(app).getNextStartedService()).create().get();
		panel = ActionHelper.getInstance();
		// Runs what the start posted to the main looper, so each test begins from a settled panel.
		idle();
	}

	@After
	public void stopService() {
		// StartTest shortens the idle time-out to 1. It is set to the largest int before the
		// service, built with create() only, is torn down by a direct onDestroy call.
		service.setTimeOut(Integer.MAX_VALUE);
		service.onDestroy();
	}

	/**
	 * getDeclaredField looks only at cls itself, not at its superclasses; a wrong name throws
	 * NoSuchFieldException and fails the test's setup.
	 */
	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Runs only the main-looper tasks due at the current fake time; the clock does not move.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the looper's clock forward by ms and runs every task that falls due, which lets posted
	 * delays and animations finish.
	 */
	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Creates the activity of the intent that the SDK started last, after checking it resolves. */
	protected <T extends Activity> ActivityController<T> startedActivity(Class<T> cls) {
		// Each started intent can be taken once; when none is left it is null and the assertion
		// fails.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		// Goes through the manifest, so an intent that names the wrong class or an undeclared one
		// fails here.
		assertEquals(cls.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// Built with the SDK's own intent so its extras reach the activity.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return controller;
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of the shown TextViews (buttons too) under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// GONE and INVISIBLE both cut off the whole subtree, the same rule findText uses.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			// EditText and Button are TextViews, so typed text and button labels are listed too.
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	protected static List<String> texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/** Clicks the shown view under root whose text is the given one. */
	protected static void clickText(View root, String text) {
		View view = findText(root, text);
		assertNotNull("no view reads " + text, view);
		view.performClick();
		idle();
	}

	protected static void clickText(Dialog dialog, String text) {
		clickText(dialog.getWindow().getDecorView(), text);
	}

	protected static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The first visible match depth-first wins; the text must be equal exactly, with no
		// trimming.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types the description into a tag's detail dialog and saves it. */
	protected static void describe(Dialog dialog, String text) {
		((TextView) dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), "mta_bug_edittext"))).setText(text);
		// clickText idles afterwards, so what the save posts has run when this returns.
		clickText(dialog, "保存");
	}

	/** A tap or a drag as a finger gives it: down at the first point, moves, up at the last. */
	protected static void touch(View view, float... xy) {
		// xy must hold one or more x,y pairs, an even count. Event k comes 10 ms × its index after
		// the down, e.g. (10,10,100,200,300,200) gives a down at 0, moves at 20 and 40, and an up
		// at 60.
		long down = SystemClock.uptimeMillis();
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, action, xy[i], xy[i + 1], 0));
		}
		// The up repeats the last point one step after the last move; a single pair gives a down
		// and an up 20 ms apart, a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length * 10L, MotionEvent.ACTION_UP,
				xy[last], xy[last + 1], 0));
		idle();
	}
}
