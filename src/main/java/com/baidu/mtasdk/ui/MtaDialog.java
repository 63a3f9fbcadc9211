/*
 * Message dialog with title, icon, message and positive, neutral and negative buttons, shown as a
 * system-alert window that ignores outside taps. The constructor inflates the layout and keeps its
 * views in static fields, so the static setters act on whichever dialog was built last.
 * setPositiveClickListener and setNegativeClickListener install wrappers that run the caller's
 * listener and then dismiss, while the neutral button keeps plain dismissal.
 */
package com.baidu.mtasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

public final class MtaDialog extends Dialog {
	private static Context mContext = null;
	private static LinearLayout dialogLayout = null;
	private static LinearLayout titleLayout = null;
	private static LinearLayout messageLayout = null;
	private static LinearLayout buttonLayout = null;
	private static TextView titleView = null;
	private static ImageView iconView = null;
	private static TextView messageView = null;
	private static Button positiveButton = null;
	private static Button neutralButton = null;
	private static Button negativeButton = null;

	public MtaDialog(Context context) {
		// mContext is assigned before getStyleId reads it, because arguments are evaluated left to
		// right; later instances overwrite it.
		super(mContext = context, ResourceUtil.getStyleId(mContext,
				"mta_transparent_dialog"));
		// The title bar must be removed before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The dialog is only as wide as its content.
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The system-alert window type does not need an activity window token, but it requires the
		// overlay permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(mContext, "mta_layout_dialog"));

		View view = getWindow().getDecorView();
		dialogLayout = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_layout"));
		titleLayout = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_title_layout"));
		messageLayout = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_message_layout"));
		buttonLayout = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_button_layout"));
		titleView = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_title"));
		messageView = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_message"));
		positiveButton = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_positive_button"));
		neutralButton = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_neutral_button"));
		negativeButton = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_negative_button"));
		iconView = view.findViewById(ResourceUtil.getViewId(mContext, "mta_dialog_icon"));

		DensityUtil.adjustViewLayout(dialogLayout);

		// every button dismisses the dialog until a listener is set
		DismissClickListener dismissListener = new DismissClickListener(this);
		positiveButton.setOnClickListener(dismissListener);
		neutralButton.setOnClickListener(dismissListener);
		negativeButton.setOnClickListener(dismissListener);
	}

	/**
	 * This and the other static setters throw NullPointerException if no MtaDialog has been
	 * constructed yet, since the view fields start out null.
	 */
	public static void setMessage(String message) {
		messageView.setText(message);
	}

	public static void setPositiveButtonText(String text) {
		positiveButton.setText(text);
	}

	public static void setNegativeButtonText(String text) {
		negativeButton.setText(text);
	}

	/**
	 * Replaces the current handler; calling it again replaces the earlier wrapper instead of
	 * chaining the listeners.
	 */
	public final void setPositiveClickListener(
			View.OnClickListener onClickListener) {
		positiveButton.setOnClickListener(new PositiveClickListener(this,
				onClickListener));
	}

	public final void setNegativeClickListener(
			View.OnClickListener onClickListener) {
		negativeButton.setOnClickListener(new NegativeClickListener(this,
				onClickListener));
	}

	public static void setPositiveButtonStyle(String style) {
		// Matching ignores case, and the checks exclude each other, so at most one background
		// applies; an unknown style keeps the current background, and the 5 dp padding is still
		// set.
		if (style.toUpperCase().equals("BLUE")) {
			positiveButton.setBackgroundResource(ResourceUtil.getDrawableId(
					mContext, "mta_btn_blue_rect"));
		}
		if (style.toUpperCase().equals("RED")) {
			positiveButton.setBackgroundResource(ResourceUtil.getDrawableId(
					mContext, "mta_btn_red_rect"));
		}
		if (style.toUpperCase().equals("WHITE")) {
			positiveButton.setBackgroundResource(ResourceUtil.getDrawableId(
					mContext, "mta_btn_white_rect"));
		}
		int i = DensityUtil.dpToPx(5);
		positiveButton.setPadding(i, i, i, i);
	}

}
