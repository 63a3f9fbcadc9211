/*
 * Sets known device and app facts in Robolectric, then builds a tag report and reads it back from
 * the JSON it turns into. It checks that every device field is present and none reads N/A, and
 * that each fact that was set comes back.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.baidu.mtasdk.example.ExampleHostActivity;
import com.baidu.mtasdk.feedback.ReportBuilder;
import com.baidu.mtasdk.sysinfo.ChannelInfo;
import com.baidu.mtasdk.util.JsonUtils;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class DeviceFactsTest extends SdkTestBase {
	/**
	 * The test changes the default locale, so the original is kept and put back after each test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void deviceFieldsAreReadFromTheDeviceAndTheApp() throws Exception {
		// Robolectric's stored package entry for the app; changing it changes what AppInfo and
		// ChannelInfo read.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "9.9.9";
		info.versionCode = 99;
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString(ChannelInfo.META_KEY, "test-channel");
		Locale.setDefault(new Locale("fr", "CA"));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
		// BatteryInfo reads the sticky broadcast; level 40 of scale 50 gives 40 × 100 / 50 = 80
		// percent.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 4000000000L;
		memory.availMem = 1000000000L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

		Map report = ReportBuilder.buildTagReport();
		// Turning the map into JSON and parsing it back checks the report as it would be sent.
		JSONObject sent = new JSONObject(JsonUtils.mapToJson(report));
		String[] fields = {"did", "batteryRate", "isRoot", "language", "country", "appKey", "appVC", "osVN", "osVC",
				"appVN", "appName", "occurrenceTime", "cpuInfo", "diskInfo", "memoryInfo", "SDInfo", "netType",
				"pkgName", "startTime", "occurrencePage", "appCurConfig", "channel", "networkInfo", "pagePath",
				"clientIp", "recordId"};
		for (String field : fields) {
			assertTrue(field, sent.has(field));
			assertNotEquals(field, "N/A", sent.getString(field));
		}
		assertEquals("device-7", sent.getString("did"));
		assertEquals(80, sent.getInt("batteryRate"));
		assertTrue(sent.getString("isRoot").matches("true|false"));
		assertEquals("fr", sent.getString("language"));
		assertEquals("CA", sent.getString("country"));
		assertEquals(ExampleHostActivity.APP_KEY, sent.getString("appKey"));
		assertEquals(99, sent.getInt("appVC"));
		assertEquals("9.9.9", sent.getString("appVN"));
		assertEquals("test-channel", sent.getString("channel"));
		assertEquals("Total: 4.0G Used: 3.0G Free: 1.0G", sent.getString("memoryInfo"));
		assertTrue(sent.getString("cpuInfo").startsWith(Build.SUPPORTED_ABIS[0] + ", "));
		// Robolectric's default active network is a connected mobile one, so NetInfo reads
		// "mobile".
		assertEquals("mobile", sent.getString("netType"));
		// The host was resumed last, so it is both the occurrence page and the end of the page
		// path.
		assertEquals(ExampleHostActivity.class.getName(), sent.getString("occurrencePage"));
		assertTrue(sent.getString("pagePath").endsWith(ExampleHostActivity.class.getName() + ";"));
		assertEquals(app.getResources().getConfiguration().toString(), sent.getString("appCurConfig"));
		// Only the form of a dotted IPv4 address is checked, since the address depends on the
		// machine.
		assertTrue(sent.getString("clientIp").matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
	}
}
