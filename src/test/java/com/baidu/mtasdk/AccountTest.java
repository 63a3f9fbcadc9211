/*
 * Checks the SDK's account flow through the user centre dialog that the panel's account icon
 * opens. It covers the buttons shown logged out and logged in, and a sign-in redirect that logs
 * in, is stored, and is restored by a later init until it is too old. It also covers a redirect
 * that fails to parse and logging out after a confirmation.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.example.ExampleHostActivity;
import com.baidu.mtasdk.ui.PassPortLoginActivity;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class AccountTest extends SdkTestBase {

	private static final String LOGIN_XML = "<data><uname>tester</uname><uid>42</uid><bduss>b-1</bduss>"
			+ "<ptoken>p-1</ptoken><stoken>s-1</stoken><portrait>pic-1</portrait></data>";

	private Dialog openUserCenter() {
		panel.findViewById(ResourceUtil.getViewId(app, "mta_img_account")).performClick();
		idle();
		return latestDialog();
	}

	private int accountIcon() {
		ImageView icon = panel.findViewById(ResourceUtil.getViewId(app, "mta_img_account"));
		// The resource id the icon's drawable was loaded from, which tells the logged-in icon from
		// the plain one.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private ActivityController<PassPortLoginActivity> openLoginPage() {
		// Pauses the host first, as Android would when the login page comes to the front.
		host.pause();
		clickText(openUserCenter(), "登  录");
		return startedActivity(PassPortLoginActivity.class);
	}

	/** The sign-in page's redirect, as the sign-in service sends it when the account logs in. */
	private static boolean redirect(PassPortLoginActivity page, String json) {
		WebView webView = page.findViewById(ResourceUtil.getViewId(page, "mta_login_webview"));
		WebViewClient client = shadowOf(webView).getWebViewClient();
		String url = "sapi://loginSucceed/{" + URLEncoder.encode(json.substring(1), StandardCharsets.UTF_8);
		// True when the page's client consumed the URL; the tests expect true for a parsed login
		// and false otherwise.
		return client.shouldOverrideUrlLoading(webView, url);
	}

	/** A new process: the account starts empty and init reads what was stored. */
	private void restartSdk() throws Exception {
		Constructor<AccountManager> constructor = AccountManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		// Replaces the singleton by reflection through the private constructor, so the next init
		// starts from an empty account.
		setStatic(AccountManager.class, "INSTANCE", constructor.newInstance());
		MtaSDK.init(app, ExampleHostActivity.APP_KEY);
	}

	/** Each button, and each view from it up to the window, fills its parent; each label stands on one line. */
	private static void assertButtonsFillTheWindow(Dialog dialog, String... labels) {
		View decor = dialog.getWindow().getDecorView();
		assertEquals(DensityUtil.dpToPx(200), decor.getWidth());
		for (String label : labels) {
			TextView button = (TextView) findText(decor, label);
			assertEquals(label, 1, button.getLineCount());
			// Walks from the button up to the decor view, so a view narrower than its parent's
			// inner width at any level fails with the label in the message; a view whose layout
			// params are not margin params makes the cast throw.
			for (View view = button; view != decor; view = (View) view.getParent()) {
				View parent = (View) view.getParent();
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				assertEquals(label, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
						- params.leftMargin - params.rightMargin, view.getWidth());
			}
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void userCentreShowsTheLoginStateAndItsButtons() {
		Dialog loggedOut = openUserCenter();
		assertEquals(Arrays.asList("Hi, 请登录 ", "登  录", "上传截图", "取消"), texts(loggedOut));
		assertButtonsFillTheWindow(loggedOut, "登  录", "上传截图", "取消");

		AccountManager.getInstance().setDisplayName("tester");
		AccountManager.getInstance().login();
		Dialog dialog = openUserCenter();
		assertEquals(Arrays.asList("Hi, tester", "我的问题", "登  出", "上传截图", "取消"), texts(dialog));
		assertButtonsFillTheWindow(dialog, "我的问题", "登  出", "上传截图", "取消");
		clickText(dialog, "我的问题");
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void loginRedirectLogsInStoresAndSurvivesARestartUntilItExpires() throws Exception {
		PassPortLoginActivity page = openLoginPage().get();
		// The flag is set while the sign-in page is open and is cleared once the page is
		// destroyed, as the next test checks.
		assertTrue(PassPortLoginActivity.loginActive);
		// The login XML is placed in a JSON string, so its quotes are escaped first.
		assertTrue(redirect(page, "{\"result\":\"" + LOGIN_XML.replace("\"", "\\\"") + "\"}"));
		AccountManager account = AccountManager.getInstance();
		assertTrue(account.isLogin());
		assertEquals("tester", account.getDisplayName());
		assertEquals("42", account.getUid());
		assertEquals("pic-1", account.toMap().get("portrait"));
		assertEquals("s-1", account.toMap().get("stoken"));
		assertTrue(page.isFinishing());
		host.resume();
		// Resuming the host refreshes the panel, which swaps in the logged-in icon.
		assertEquals(ResourceUtil.getDrawableId(app, "mta_user_center_login"), accountIcon());

		restartSdk();
		assertTrue(AccountManager.getInstance().isLogin());
		assertEquals("tester", AccountManager.getInstance().getDisplayName());

		SharedPreferences prefs = app.getSharedPreferences("uesr_info_pref", Context.MODE_PRIVATE);
		// This is 181 days before now. The L suffix matters, since 181 × 86400000 is 15638400000,
		// past the int range. A login this old is dropped by the next init.
		prefs.edit().putLong("loginTime", System.currentTimeMillis() - 181L * 86400000L).commit();
		restartSdk();
		assertFalse(AccountManager.getInstance().isLogin());
	}

	@Test
	public void redirectThatDoesNotParseLeavesTheAccountLoggedOutAndBackClosesThePage() {
		ActivityController<PassPortLoginActivity> controller = openLoginPage();
		PassPortLoginActivity page = controller.get();
		// The uname element is never closed, so the result fails to parse and the page stays open.
		assertFalse(redirect(page, "{\"result\":\"<data><uname>tester</data>\"}"));
		assertFalse(AccountManager.getInstance().isLogin());
		assertFalse(page.isFinishing());

		page.findViewById(ResourceUtil.getViewId(page, "mta_arrow_back_button")).performClick();
		assertTrue(page.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(PassPortLoginActivity.loginActive);
	}

	@Test
	public void logoutAsksThenLogsOutAndResetsTheIcon() {
		AccountManager.getInstance().setDisplayName("tester");
		AccountManager.getInstance().login();
		host.pause();
		host.resume();
		assertEquals(ResourceUtil.getDrawableId(app, "mta_user_center_login"), accountIcon());

		clickText(openUserCenter(), "登  出");
		Dialog confirm = latestDialog();
		assertEquals(Arrays.asList("确定登出帐号 tester ？", "取消", "确定"), texts(confirm));
		clickText(confirm, "确定");
		assertFalse(AccountManager.getInstance().isLogin());
		// The default of true makes a missing key fail, so the stored flag must really be written
		// as false.
		assertFalse(app.getSharedPreferences("uesr_info_pref", Context.MODE_PRIVATE).getBoolean("isLogin", true));
		assertEquals(ResourceUtil.getDrawableId(app, "mta_user_center"), accountIcon());
	}
}
