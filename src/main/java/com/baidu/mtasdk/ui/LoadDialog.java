/*
 * Busy dialog shown as a system-alert window that ignores outside taps, with a spinning image and
 * a message line. The constructor inflates the layout, keeps its views in static fields and starts
 * the spin; the static setText changes the message of the most recently built dialog.
 */
package com.baidu.mtasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mtasdk.util.ResourceUtil;

public final class LoadDialog extends Dialog {
	private static Context mContext = null;
	private static LinearLayout titleLayout = null;
	private static TextView titleView = null;
	private static ImageView iconView = null;
	private static ImageView animView = null;
	private static TextView textView = null;

	public LoadDialog(Context context) {
		// mContext is stored before getStyleId reads it, because call arguments are evaluated left
		// to right.
		super(mContext = context, ResourceUtil.getStyleId(mContext,
				"mta_transparent_dialog"));
		// The title bar must be removed before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(mContext,
				"mta_layout_load_dialog"));
		final View view = getWindow().getDecorView();
		titleLayout = view.findViewById(ResourceUtil
				.getViewId(mContext, "mta_load_dialog_title_layout"));
		titleView = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_load_dialog_title"));
		animView = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_load_dialog_anim"));
		textView = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_load_dialog_text"));
		iconView = view.findViewById(ResourceUtil.getViewId(
				mContext, "mta_load_dialog_icon"));

		// The image spins around its own centre.
		final Animation animation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// One full turn every 750 ms at constant speed from the linear interpolator; a repeat
		// count of Integer.MAX_VALUE keeps it turning endlessly in practice.
		animation.setDuration(750);
		animation.setFillAfter(true);
		animation.setRepeatCount(Integer.MAX_VALUE);
		animation.setInterpolator(new LinearInterpolator());
		animView.startAnimation(animation);
	}

	public static void setText(String text) {
		// The null check lets callers set text before any dialog exists; in that case the call has
		// no effect.
		if (textView != null) {
			textView.setText(text);
		}
	}

}
