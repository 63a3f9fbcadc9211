/*
 * Click handler for a list dialog's cancel button; it only dismisses that dialog.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	CancelClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	final ListDialog dialog;

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
