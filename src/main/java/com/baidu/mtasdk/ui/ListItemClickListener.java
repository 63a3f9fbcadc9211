/*
 * Wraps a caller's listener for a list dialog button: the caller's handler runs first, then the
 * dialog is dismissed.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class ListItemClickListener implements View.OnClickListener {
	ListItemClickListener(ListDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	private final View.OnClickListener listener;
	final ListDialog dialog;

	public final void onClick(View v) {
		listener.onClick(v);
		dialog.dismiss();
	}
}
