/*
 * Watches the login web page's navigation for custom-scheme callbacks: it swallows the
 * fast-login-option request and, on the login-succeeded callback, passes the decoded result to the
 * login activity and closes it.
 */
package com.baidu.mtasdk.ui;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.baidu.mtasdk.util.LogUtil;

final class LoginWebViewClient extends WebViewClient {
	final PassPortLoginActivity activity;

	LoginWebViewClient(PassPortLoginActivity activity) {
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		LogUtil.debug("shouldOverrideUrlLoading: " + url);
		// Returning true stops the WebView from trying to load these scheme URLs itself.
		if (url.startsWith("sapi://getFastLoginOptionList/{}/")) {
			return true;
		} else if (url.startsWith("sapi://loginSucceed/")) {
			// The JSON starts at the first brace; with no brace, substring(-1) throws, which is
			// caught and logged, and loading falls through to the default handling. The
			// one-argument decode uses the platform default charset.
			try {
				// the login result follows as URL-encoded JSON
				String result = URLDecoder.decode(url.substring(url
						.indexOf('{')));
				JSONObject json = new JSONObject(result);
				String loginJson = json.getString("result");
				PassPortLoginActivity.parseLoginResult(loginJson);
				activity.finish();
				return true;
			} catch (Exception e) {
				LogUtil.errorWithThrowable("sapi response", e);
			}
		}

		return super.shouldOverrideUrlLoading(webView, url);
	}

	public final void onPageStarted(WebView webView, String url,
			Bitmap bitmap) {
		super.onPageStarted(webView, url, bitmap);
	}

	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
	}

	public final void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}

	public final void onLoadResource(WebView webView, String url) {
		CookieManager manager = CookieManager.getInstance();
		manager.getCookie(url);
		super.onLoadResource(webView, url);
	}

}
