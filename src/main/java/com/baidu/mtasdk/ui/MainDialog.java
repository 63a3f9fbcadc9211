package com.baidu.mtasdk.ui;

import android.content.Context;

import com.baidu.mtasdk.account.AccountManager;

/**
 * Builds its buttons from login state when constructed, so it must be rebuilt after login or
 * logout.
 */
public final class MainDialog extends ListDialog {
	public MainDialog(Context context) {
		super(context);
		MainDialog mainDialog = this;
		if (AccountManager.getInstance().isLogin()) {
			MainDialog.setTipText("Hi, "
					+ AccountManager.getInstance().getDisplayName());
			mainDialog.addButton("我的问题", "BLUE", (new OpenWebsiteListener(
					mainDialog)));
			mainDialog.addButton("登  出", (new LogoutClickListener(mainDialog)));
		} else {
			MainDialog.setTipText("Hi, 请登录 ");
			mainDialog.addButton("登  录", "BLUE",
					(new LoginClickListener(mainDialog)));
		}

		// The screenshot button is hidden while BugTagActivity is running.
		if (!BugTagActivity.running) {
			mainDialog.addButton("上传截图",
					(new UploadScreenshotListener(mainDialog)));
		}

	}
}
