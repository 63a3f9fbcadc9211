/*
 * List dialog whose buttons depend on login state: when logged in, a greeting with the display
 * name plus issue and logout buttons, otherwise a login prompt; an upload-screenshot button is
 * added unless BugTagActivity is running.
 */
package com.baidu.mtasdk.ui;

import android.content.Context;

import com.baidu.mtasdk.account.AccountManager;

public final class MainDialog extends ListDialog {
	public MainDialog(Context context) {
		super(context);
		if (AccountManager.getInstance().isLogin()) {
			setTipText("Hi, "
					+ AccountManager.getInstance().getDisplayName());
			addButton("我的问题", "BLUE", new OpenWebsiteListener(this));
			addButton("登  出", new LogoutClickListener(this));
		} else {
			setTipText("Hi, 请登录 ");
			addButton("登  录", "BLUE", new LoginClickListener(this));
		}

		if (!BugTagActivity.running) {
			addButton("上传截图", new UploadScreenshotListener(this));
		}

	}
}
