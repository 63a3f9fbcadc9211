/*
 * Handles the add-tag button: outside a tag session it starts one; during one it checks every
 * placed tag and then submits through Uploader.
 */
package com.baidu.mtasdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.upload.Uploader;
import com.baidu.mtasdk.util.LogUtil;

final class AddTagClickListener implements OnClickListener {
	final ActionHelper helper;

	AddTagClickListener(ActionHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(View v) {
		helper.hideSubMenu();
		if (!BugTagActivity.running) {
			helper.startBugTagActivity(0);
			return;
		}

		LogUtil.debug("submitBugTag");
		// With no tags placed the session just closes without submitting.
		if (!FloatService.getInstance().hasFloatViews()) {
			BugTagActivity.exit();
			return;
		}

		// The first failing tag shows a dialog and stops the submit: descriptions need at least 5
		// characters, so "abcd" fails, and gallery snaps reject any x or y beyond the snapshot
		// size.
		for (FloatArrowView floatView : FloatService.getInstance().getFloatViews()) {
			if (floatView.info.getDescription().length() < 5) {
				MtaDialog dialog = new MtaDialog(helper.mContext);
				dialog.setMessage("描述不能短于5字符！");
				dialog.setPositiveButtonStyle("blue");
				dialog.show();
				return;
			}
			if (BugTagActivity.fromGallery) {
				if (floatView.info.getX() > BugTagActivity.snapWidth || floatView.info.getY() > BugTagActivity.snapHeight) {
					MtaDialog dialog = new MtaDialog(helper.mContext);
					dialog.setMessage("存在越界标签！");
					dialog.setPositiveButtonStyle("blue");
					dialog.show();
					return;
				}
			}
		}

		AccountManager.getInstance().isLogin();

		Uploader.submit();
	}

}
