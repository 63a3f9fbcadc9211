/*
 * Shows the passport login page in a JavaScript-enabled WebView driven by a LoginWebViewClient.
 * loginActive is true from onCreate until onDestroy, and while it holds, MonitorTask will not stop
 * FloatService. parseLoginResult reads account fields from a login response XML into
 * AccountManager and then calls its login().
 */
package com.baidu.mtasdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.util.ResourceUtil;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PassPortLoginActivity extends Activity
{

	public static String ACTION = "com.baidu.mtasdk.PassportLoginActivityAction";

	/**
	 * Read by MonitorTask; while true, the idle timeout cannot end FloatService.
	 */
	public static boolean loginActive = false;

	WebView webView;

	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		loginActive = true;

		this.setContentView(ResourceUtil.getLayoutId(this, "mta_layout_activity_passport"));

		webView = findViewById(ResourceUtil.getViewId(this, "mta_login_webview"));

		webView.getSettings().setJavaScriptEnabled(true);

		// 打开登录页面
		webView.loadUrl("https://login-service.example/passport/login?" + "clientfrom=native&" + "client=ios&tpl=ppdemo&"
				+ "regLink=1&login_share_strategy=silent&" + "adapter=3&"
				+ "smsfastlogin=1&loginInitType=0&loginLink=1&"
				+ "smsLoginLink=1&regtype=1#login");

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new LoginWebViewClient(this));

		backButton = this.findViewById(ResourceUtil.getViewId(this, "mta_arrow_back_button"));
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Cleared in onDestroy rather than onPause, so a paused login page still counts as active.
		loginActive = false;
		super.onDestroy();
	}

	// Stores the account fields of the login response XML and logs in
	static void parseLoginResult(String xml) throws Exception
	{
		// DOCTYPE declarations are refused. If the parser does not support that feature, it falls
		// back to not expanding entity references.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e)
		{
			factory.setExpandEntityReferences(false);
		}
		// getBytes uses the platform default charset, and parse errors reach the caller through
		// the throws clause.
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));

		// For each tag, only the first matching element's text is used. A missing tag skips its
		// setter, so a response with only uname and uid changes just those two values.
		NodeList userNames = document.getElementsByTagName("uname");
		if (userNames != null && userNames.getLength() > 0)
		{
			AccountManager.getInstance().setDisplayName(userNames.item(0).getTextContent());
		}
		NodeList uids = document.getElementsByTagName("uid");
		if (uids != null && uids.getLength() > 0)
		{
			AccountManager.getInstance().setUid(uids.item(0).getTextContent());
		}
		NodeList bdussList = document.getElementsByTagName("bduss");
		if (bdussList != null && bdussList.getLength() > 0)
		{
			AccountManager.getInstance().setBduss(bdussList.item(0).getTextContent());
		}
		NodeList ptokens = document.getElementsByTagName("ptoken");
		if (ptokens != null && ptokens.getLength() > 0)
		{
			AccountManager.getInstance().setPtoken(ptokens.item(0).getTextContent());
		}
		NodeList stokens = document.getElementsByTagName("stoken");
		if (stokens != null && stokens.getLength() > 0)
		{
			AccountManager.getInstance().setStoken(stokens.item(0).getTextContent());
		}
		NodeList portraits = document.getElementsByTagName("portrait");
		if (portraits != null && portraits.getLength() > 0)
		{
			AccountManager.getInstance().setPortrait(portraits.item(0).getTextContent());
		}
		// login() is called even when none of the tags were found.
		AccountManager.getInstance().login();
	}
}
