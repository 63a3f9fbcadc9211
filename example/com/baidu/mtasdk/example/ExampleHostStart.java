/*
 * Starts the example host under Robolectric. Robolectric records the SDK's startService request
 * but does not create the service, so the test builds FloatService from that intent and delivers
 * one start command itself. It then prints the upload address set in the host's onCreate and
 * FloatService's running flag. It also prints whether the SDK's panel was added to the window
 * manager and is shown, and which activity the SDK holds as current.
 */
package com.baidu.mtasdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.ui.ActionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The README's start: runs the example host under Robolectric, plays the Android host's part of
 * creating the FloatService that the SDK asked for, and prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostStart {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
		// An intent the SDK passed to startService while the host was set up; it names
		// FloatService.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(FloatService.class, started).create().startCommand(0, 1);

		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
		ActionHelper panel = ActionHelper.getInstance();
		System.out.println("upload address: " + MtaConfig.getUploadUrl());
		System.out.println("FloatService running: " + FloatService.running);
		System.out.println("panel attached: " + windowManager.getViews().contains(panel)
				+ ", visible: " + panel.isShown());
		System.out.println("current activity: " + MtaSDK.getCurrentActivity().getClass().getName()
				+ (MtaSDK.getCurrentActivity() == host ? " (the example host)" : ""));
	}
}
