/*
 * Wrapper for the message dialog's negative button: the caller's listener runs first, then the
 * dialog is dismissed.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	NegativeClickListener(MtaDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	private final View.OnClickListener listener;
	final MtaDialog dialog;

	public final void onClick(View v) {
		listener.onClick(v);
		dialog.dismiss();
	}
}
