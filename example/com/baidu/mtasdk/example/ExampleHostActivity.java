package com.baidu.mtasdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.MtaSDK;

/**
 * A host app's part: it sets the upload address, starts the SDK with its Application and forwards
 * onResume and onPause.
 */
public class ExampleHostActivity extends Activity {
	public static final String APP_KEY = "example-app-key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init, as MtaConfig asks; a mta.uploadUrl system property, when present,
		// replaces the local default.
		MtaConfig.uploadUrl = System.getProperty("mta.uploadUrl", "http://127.0.0.1:8089/report");
		MtaSDK.init(getApplication(), APP_KEY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MtaSDK.onResume(this);
	}

	@Override
	protected void onPause() {
		// The SDK is told before the activity's own pause, mirroring onResume, which tells it
		// after.
		MtaSDK.onPause(this);
		super.onPause();
	}
}
