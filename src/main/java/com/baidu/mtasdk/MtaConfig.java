package com.baidu.mtasdk;

import java.text.SimpleDateFormat;

/**
 * The SDK's settings. The host app sets them, the upload address among them, before it starts
 * the SDK with MtaSDK.init.
 */
public final class MtaConfig {
	/**
	 * Set by MtaSDK.init from its second argument.
	 */
	public static String appKey;
	public static String appVersion;
	public static String customUid;
	public static boolean debugEnabled = false;
	/**
	 * Keeps the tags and the tagging screen open after a successful upload.
	 */
	public static boolean keepRunning = false;
	/**
	 * 24-hour clock, seconds included, in the default locale and time zone.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * JPEG quality of the screenshot, 0 to 100.
	 */
	public static int compressQuality = 80;
	/**
	 * Where the report is posted, e.g. http://127.0.0.1:8089/report for the stub feedback server.
	 */
	public static String uploadUrl;

	public static int getCompressQuality() {
		return compressQuality;
	}

	/**
	 * Null until the host assigns uploadUrl.
	 */
	public static String getUploadUrl() {
		return uploadUrl;
	}
}
