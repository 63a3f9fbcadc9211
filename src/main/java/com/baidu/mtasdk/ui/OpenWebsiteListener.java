/*
 * Click handler that opens a fixed web address in whatever app handles ACTION_VIEW, started from
 * the float service; NEW_TASK is needed when an activity is started from a non-activity context.
 */
package com.baidu.mtasdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mtasdk.service.FloatService;

final class OpenWebsiteListener implements View.OnClickListener {
	OpenWebsiteListener(MainDialog dialog) {
		this.dialog = dialog;
	}

	final MainDialog dialog;

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri url = Uri.parse("http://www.baidu.com");
		intent.setData(url);
		FloatService.getInstance().startActivity(intent);
	}
}
