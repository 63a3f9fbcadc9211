/*
 * Default click handler for message dialog buttons; it dismisses the dialog and does nothing else.
 */
package com.baidu.mtasdk.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	DismissClickListener(MtaDialog dialog) {
		this.dialog = dialog;
	}

	final MtaDialog dialog;

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
