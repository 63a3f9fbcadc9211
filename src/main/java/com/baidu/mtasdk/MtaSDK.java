package com.baidu.mtasdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.sysinfo.StartupInfo;
import com.baidu.mtasdk.sysinfo.UserInfo;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.ui.PassPortLoginActivity;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.NetworkUtils;

/**
 * The SDK's entry point. The host app calls init once with its Application, and forwards each of
 * its activities' onResume and onPause.
 */
public final class MtaSDK {
	private static Application application;
	private static Activity currentActivity;

	/**
	 * The application is stored first so getContext answers for everything set up after it. A
	 * second call replaces the context and resets the start time.
	 */
	public static void init(Application app, String appKey) {
		application = app;
		MtaConfig.appKey = appKey;
		StartupInfo.setStartupTime(System.currentTimeMillis());
		UserInfo.init(app);
		DensityUtil.setAppContext(app);
		NetworkUtils.setContext(app);
		ScreenUtil.updateScreenSize(app);
		// restores a stored login that has not expired
		AccountManager.init();
		app.startService(new Intent(app, FloatService.class));
	}

	public static Context getContext() {
		return application;
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * The host activity last resumed; the SDK's own activities never replace it.
	 */
	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void onResume(Activity activity) {
		// The SDK's own screens are left out, so the report names the host page beneath them and
		// the page path holds host pages only.
		if (!(activity instanceof BugTagActivity) && !(activity instanceof PassPortLoginActivity)) {
			currentActivity = activity;
			StartupInfo.addPage(activity.getClass().getName());
		}
		// Counted for every activity, the SDK's own included, matching onPause, which decrements
		// for every one.
		FloatService.incrementLifeCount();
		// MonitorTask stops the service after its idle time-out, so it is started again here.
		if (!FloatService.running) {
			// Uses the stored application, so init must have run before the first onResume.
			application.startService(new Intent(application, FloatService.class));
		} else {
			FloatService.showPanel();
		}
		// While tagging is under way, the tag views are shown again on each resume.
		if (BugTagActivity.running) {
			FloatService.getInstance().showAll();
		}
	}

	public static void onPause(Activity activity) {
		FloatService.decrementLifeCount();
	}
}
