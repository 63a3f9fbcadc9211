/*
 * Dialog with a tip line, a vertical list of tappable buttons and a cancel button, shown as a
 * system-alert window that closes on outside taps. The constructor inflates the layout and keeps
 * its views in static fields, so the static setTipText and every addButton call act on the most
 * recently constructed dialog. Added buttons run the caller's listener and then dismiss, and show
 * widens narrow windows to 200 dp.
 */
package com.baidu.mtasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;

public class ListDialog extends Dialog {
	protected static Context mContext = null;
	private static ScrollView outLayout = null;
	private static LinearLayout listLayout = null;
	private static TextView tipView = null;
	private static Button cancelButton = null;

	public ListDialog(Context context) {
		// mContext is assigned before getStyleId reads it, because call arguments are evaluated
		// left to right; each new instance overwrites it.
		super(mContext = context, ResourceUtil.getStyleId(mContext,
				"mta_transparent_dialog"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		setContentView(ResourceUtil
				.getLayoutId(mContext, "mta_layout_list_dialog"));

		View view = getWindow().getDecorView();
		outLayout = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_list_dialog_out_layout"));
		listLayout = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_list_dialog_layout"));
		tipView = findViewById(ResourceUtil.getViewId(mContext,
				"mta_list_dialog_tip"));
		cancelButton = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_list_dialog_cancel"));

		cancelButton.setOnClickListener(new CancelClickListener(this));

		DensityUtil.adjustViewLayout(outLayout);

	}

	public static void setTipText(String message) {
		tipView.setText(message);
	}

	public final Button addButton(String text,
			View.OnClickListener onClickListener) {
		return addButton(text, "white", onClickListener);
	}

	public final Button addButton(String text, String type,
			View.OnClickListener onClickListener) {
		Button button = new Button(mContext);
		button.setText(text);

		int padding = DensityUtil.dpToPx(6);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The params object goes to addView and the button keeps that same object, so setting its
		// margins afterwards still reaches the button; with an empty list the insert index is -1,
		// which appends.
		int margins = DensityUtil.dpToPx(2);
		// new buttons go above the last child of the list
		listLayout.addView(button, listLayout.getChildCount() - 1, params);

		// Type matching ignores case; an unknown type keeps the default button background with
		// base padding and margins, and a null type throws.
		if (type.toUpperCase().equals("WHITE")) {
			button.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
					"mta_btn_white_rect"));
		} else if (type.toUpperCase().equals("BLUE")) {
			// Compound assignment truncates back to int, so for example 18 px padding becomes 19
			// (from 19.8) and 6 px margins become 9.
			padding *= 1.1f;
			margins *= 1.5;
			button.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
					"mta_btn_blue_rect"));
		} else if (type.toUpperCase().equals("RED")) {
			padding *= 1.1f;
			margins *= 1.5;
			button.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
					"mta_btn_red_rect"));
		}
		button.setPadding(padding, padding, padding, padding);
		params.setMargins(margins, margins, margins, margins);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		button.setOnClickListener(new ListItemClickListener(this,
				onClickListener));
		return button;
	}

	@Override
	public void show() {
		// If the decor view measures narrower than 200 dp, the window width is fixed at 200 dp
		// before showing; content 150 dp wide gets a 200 dp window, while wider content keeps
		// wrap-content.
		int minWidth = DensityUtil.dpToPx(200);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		getWindow().getDecorView().measure(p.width, p.height);
		if (getWindow().getDecorView().getMeasuredWidth() < minWidth) {
			p.width = minWidth;
			getWindow().setAttributes(p);
		}
		super.show();
	}

}
