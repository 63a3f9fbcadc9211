/*
 * Runs a single floating overlay, a draggable icon in a system-alert window that opens a
 * two-button sub menu for the account and add-tag actions. init must run before getInstance
 * returns anything but null; the constructor attaches the view to the WindowManager and leaves it
 * hidden until show. Touch handling moves the window, snaps it to the nearer screen edge on
 * release and rearranges the button margins so the icon stays at the outer end. One shared Timer
 * runs the auto-hide and badge tasks, which post messages to MenuHandler so view changes happen on
 * the handler's thread.
 */
package com.baidu.mtasdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class ActionHelper extends FrameLayout implements OnTouchListener {

	/**
	 * Used for resource lookups and dialogs here, and read by the click listeners in this package.
	 */
	Context mContext;
	private WindowManager windowManager;
	/**
	 * The overlay window's parameters; x and y are its position in pixels, changed by touches and
	 * applied through updateViewLayout.
	 */
	private WindowManager.LayoutParams layoutParams;

	private FrameLayout rootView = this;
	private FrameLayout floatView;
	ImageView floatIcon;
	LinearLayout subMenu;
	ImageView accountButton, addTagButton;
	ImageView notifyIcon;

	/**
	 * Captured once at construction; half the width is the split between docking left and right.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Set once a move passes the slop; FloatIconClickListener reads it to ignore the click that
	 * ends a drag.
	 */
	boolean isDragging;

	/**
	 * The touch offset inside the icon at ACTION_DOWN, subtracted from raw coordinates so the
	 * window follows the finger instead of jumping its corner under it.
	 */
	private float touchDownX, touchDownY;
	/**
	 * In pixels; a move counts only when it reaches 5 on at least one axis.
	 */
	private int touchSlop = 5;

	/**
	 * Remembers within one gesture that the right-docked sub menu was open, because the first move
	 * hides it and later moves must keep the same offset.
	 */
	private boolean wasSubMenuVisible = false;

	/**
	 * Only the first show spins the notify badge; cleared both here and by MenuHandler.
	 */
	boolean isFirstShow = true;
	/**
	 * Chooses which edge the window snaps to, the button margins and the direction of the collapse
	 * animation.
	 */
	boolean isDockedRight = false;

	/**
	 * Shared by the auto-hide and badge tasks; destroy cancels and nulls it, so destroy must be
	 * the last call on an instance.
	 */
	private Timer timer;
	private TimerTask autoHideTask;
	private boolean autoHideScheduled;

	/**
	 * Message codes shared with AutoHideTask, NotifyHideTask and MenuHandler.
	 */
	static final int SHOW_HIDE_MESSAGE = 100;
	static final int NOTIFY_HIDE_MESSAGE = 101;
	final Handler handler = new MenuHandler(this);
	/**
	 * Null until init runs; each init builds and attaches a new overlay.
	 */
	private static ActionHelper instance;

	private ActionHelper(Context context) {
		super(context);
		mContext = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		layoutParams = new WindowManager.LayoutParams();
		// A system-alert window so the icon floats above other apps' windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the window underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Overwrites the metrics height; the start position is three quarters down, e.g. a height
		// of 1920 gives y = 1440.
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		layoutParams.x = 0;
		layoutParams.y = (int) (screenHeight * 0.75);
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout and every view id are resolved by name at runtime through ResourceUtil.
		int layoutId = ResourceUtil.getLayoutId(context, "mta_layout_float_menu");
		View view = inflater.inflate(layoutId, null);
		floatView = view.findViewById(ResourceUtil.getViewId(context, "mta_float_view"));
		floatIcon = view.findViewById(ResourceUtil.getViewId(context, "mta_float_view_icon_imageView"));
		notifyIcon = view.findViewById(ResourceUtil.getViewId(context, "mta_float_view_icon_notify"));
		subMenu = view.findViewById(ResourceUtil.getViewId(context, "mta_float_sub_menu"));
		accountButton = view.findViewById(ResourceUtil.getViewId(context, "mta_img_account"));
		accountButton.setOnClickListener(new AccountClickListener(this));
		addTagButton = view.findViewById(ResourceUtil.getViewId(context, "mta_img_addtag"));
		addTagButton.setOnClickListener(new AddTagClickListener(this));
		// onTouch always returns false, so the click listener still receives the tap and decides
		// with isDragging.
		floatIcon.setOnTouchListener(this);
		floatIcon.setOnClickListener(new FloatIconClickListener(this));

		addView(view);
		windowManager.addView(this, layoutParams);
		timer = new Timer();

		// Starts gone; the icon appears only after show.
		hide();
	}

	public static ActionHelper getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new ActionHelper(context);
	}

	public final void hideSubMenu() {
		subMenu.setVisibility(View.GONE);
	}

	/**
	 * When docked right the menu is made invisible first, keeping its space, and
	 * HideSubMenuRunnable removes it from layout on a later message-loop turn; on the left it is
	 * removed at once.
	 */
	public final void hideSubMenuAnimated() {
		if (isDockedRight) {
			subMenu.setVisibility(View.INVISIBLE);
			subMenu.post(new HideSubMenuRunnable(this));
		} else {
			subMenu.setVisibility(View.GONE);
		}
	}

	public final void showSubMenu() {
		subMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch stops the pending auto-hide; release starts it again.
		cancelAutoHide();
		// Raw coordinates are screen based, while getX and getY below are relative to the icon.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			layoutParams.alpha = 1.0f;
			windowManager.updateViewLayout(this, layoutParams);
			isDragging = false;
			wasSubMenuVisible = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();

			// Jitter below the slop is not a drag, so the gesture still ends as a click.
			if (Math.abs(touchDownX - currentX) < touchSlop && Math.abs(touchDownY - currentY) < touchSlop) {
				return false;
			}

			isDragging = true;

			// Uses the position before this move; e.g. with a width of 1080 an x of 600 is past
			// 540 and counts as right.
			if (layoutParams.x > screenWidth / 2) {
				isDockedRight = true;
			} else if (layoutParams.x <= screenWidth / 2) {
				isDockedRight = false;
			}

			layoutParams.x = (int) (x - touchDownX);
			// Removes the status bar height from the raw y; e.g. raw y 800, touch offset 30 and a
			// 60 px bar give y = 710.
			layoutParams.y = (int) (y - touchDownY - ScreenUtil.getStatusBarHeight());

			// keep the icon under the finger while the sub menu on the right side is or was open
			if (subMenu.getVisibility() == View.VISIBLE && isDockedRight) {
				layoutParams.x = layoutParams.x + subMenu.getWidth() - floatIcon.getWidth();
				wasSubMenuVisible = true;
			}

			// The first move hides the menu, so from then on this flag keeps applying the offset
			// for the rest of the gesture.
			if (subMenu.getVisibility() == View.GONE && wasSubMenuVisible) {
				layoutParams.x = layoutParams.x + subMenu.getWidth() - floatIcon.getWidth();
			}

			windowManager.updateViewLayout(this, layoutParams);
			hideSubMenu();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Snaps to the nearer edge with ties going right: with a width of 1080, x = 540 goes
			// to 1080, x = 539 goes to 0.
			if (layoutParams.x >= screenWidth / 2) {
				layoutParams.x = screenWidth;
				isDockedRight = true;
			} else if (layoutParams.x < screenWidth / 2) {
				isDockedRight = false;
				layoutParams.x = 0;
			}

			if (isDockedRight) {
				// docked right: the icon sits at the right end, past the add-tag button
				FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
				iconParams.gravity = Gravity.CENTER;
				floatIcon.setLayoutParams(iconParams);
				FrameLayout.LayoutParams floatViewParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
				floatViewParams.gravity = Gravity.RIGHT;
				floatView.setLayoutParams(floatViewParams);
				// Converts dp to pixels; 0 dp is 0 px and 50 dp is 150 px at density 3.
				int noMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources().getDisplayMetrics());
				int iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
				
				LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) accountButton.getLayoutParams();
				accountParams.rightMargin = noMargin;
				accountParams.leftMargin = noMargin;
				accountButton.setLayoutParams(accountParams);

				LinearLayout.LayoutParams addTagParams = (LinearLayout.LayoutParams) addTagButton.getLayoutParams();
				// The 50 dp right margin on the outer button leaves room for the icon at the right
				// end.
				addTagParams.rightMargin = iconMargin;
				addTagParams.leftMargin = noMargin;
				addTagButton.setLayoutParams(addTagParams);
			} else {
				// docked left: the icon sits at the left end, before the account button
				FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
				iconParams.setMargins(0, 0, 0, 0);
				iconParams.gravity = Gravity.CENTER;
				floatIcon.setLayoutParams(iconParams);

				FrameLayout.LayoutParams floatViewParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
				floatViewParams.gravity = Gravity.LEFT;
				floatView.setLayoutParams(floatViewParams);
				int noMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mContext.getResources().getDisplayMetrics());
				int iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
				
				LinearLayout.LayoutParams accountParams = (LinearLayout.LayoutParams) accountButton.getLayoutParams();
				accountParams.rightMargin = noMargin;
				// The 50 dp left margin on the account button leaves room for the icon at the left
				// end.
				accountParams.leftMargin = iconMargin;
				accountButton.setLayoutParams(accountParams);

				LinearLayout.LayoutParams addTagParams = (LinearLayout.LayoutParams) addTagButton.getLayoutParams();
				addTagParams.rightMargin = noMargin;
				addTagParams.leftMargin = noMargin;
				addTagButton.setLayoutParams(addTagParams);
			}

			// Restarts the auto-hide schedule once the gesture ends.
			scheduleAutoHide();
			windowManager.updateViewLayout(this, layoutParams);
			touchDownX = 0;
			touchDownY = 0;
			break;
		}
		// Never consumes the event, so the click listener still runs.
		return false;
	}

	/**
	 * Cancels only the repeating auto-hide task, not a pending NotifyHideTask.
	 */
	private void cancelAutoHide() {
		if (autoHideTask != null) {
			autoHideTask.cancel();
			autoHideTask = null;
		}
	}

	public final void hide() {
		setVisibility(View.GONE);

		// MenuHandler currently handles this message as a no-op.
		Message message = handler.obtainMessage();
		message.what = SHOW_HIDE_MESSAGE;
		handler.sendMessage(message);

		cancelAutoHide();
	}

	public final void show() {
		// During a tag session the buttons show cancel and submit, matching the discard and submit
		// actions their listeners take while BugTagActivity is running.
		if (!BugTagActivity.running) {
			if (AccountManager.getInstance().isLogin()) {
				accountButton.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_user_center_login"));
			} else {
				accountButton.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_user_center"));
			}
			addTagButton.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_add_tag"));
		} else {
			accountButton.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_menu_cancel"));
			addTagButton.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_menu_submit"));
		}

		// Only a hidden-to-visible change goes past here; repeated calls just refresh the button
		// icons.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			if (isFirstShow) {
				floatIcon.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_float_logo"));
				layoutParams.alpha = 1.0f;
				windowManager.updateViewLayout(this, layoutParams);
				scheduleAutoHide();

				isFirstShow = false;
				Animation spin = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
						RotateAnimation.RELATIVE_TO_SELF, 0.5F);
				spin.setDuration(750);
				spin.setFillAfter(true);
				// Repeats indefinitely until MenuHandler clears it on NOTIFY_HIDE_MESSAGE.
				spin.setRepeatCount(Integer.MAX_VALUE);
				spin.setInterpolator(new LinearInterpolator());
				notifyIcon.startAnimation(spin);
				// After 3000 ms the task posts NOTIFY_HIDE_MESSAGE, and MenuHandler stops and
				// hides the badge.
				timer.schedule(new NotifyHideTask(this), 3000);
			}
		}
	}

	/**
	 * A TimerTask cannot be scheduled twice, so any pending task is cancelled and a fresh one made
	 * each time.
	 */
	private void scheduleAutoHide() {
		autoHideScheduled = true;

		if (autoHideTask != null) {
			try {
				autoHideTask.cancel();
				autoHideTask = null;
			} catch (Exception e) {
			}
		}

		autoHideTask = new AutoHideTask(this);

		if (autoHideScheduled) {
			// The first run is at 6000 ms, then one every 3000 ms until cancelled.
			timer.schedule(autoHideTask, 2 * 3000, 3000);
		}
	}

	/**
	 * Uses the SDK context and does nothing when it is null.
	 */
	public static void openUserCenter() {
		LogUtil.debug("openUserCenter");
		Context context = MtaSDK.getContext();
		if (context == null) {
			return;
		}
		MainDialog dialog = new MainDialog(context);
		dialog.show();
	}

	public static void openLoginActivity() {
		// Started through FloatService, so the new-task flag is needed for a launch from outside
		// an activity.
		Intent intent = new Intent(PassPortLoginActivity.ACTION).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FloatService.getInstance().startActivity(intent);
	}

	/**
	 * The positive button runs LogoutClickListener built with this helper, which performs the
	 * logout.
	 */
	public final void confirmLogout() {
		MtaDialog dialog = new MtaDialog(mContext);
		dialog.setMessage("确定登出帐号 " + AccountManager.getInstance().getDisplayName() + " ？");
		dialog.show();
		dialog.setPositiveClickListener(new LogoutClickListener(this));
	}

	/**
	 * Returns without a dialog when the SDK context is null; confirming runs DiscardClickListener.
	 */
	public final void confirmDiscard() {
		Context context = MtaSDK.getContext();
		if (context == null) {
			return;
		}
		MtaDialog dialog = new MtaDialog(context);
		dialog.setMessage("您确定要放弃提交吗？");
		dialog.show();
		dialog.setPositiveClickListener(new DiscardClickListener(this));
	}

	/**
	 * Restores the logo with a half turn from 180 to 360 degrees over 600 ms; fill-after keeps the
	 * end state.
	 */
	public final void resetFloatIcon() {
		floatIcon.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_float_logo"));
		floatIcon.clearAnimation();
		Animation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotate.setDuration(600);
		rotate.setFillAfter(true);
		floatIcon.setAnimation(rotate);
		rotate.startNow();
	}

	public final void startBugTagActivity(int actionType) {
		// Sets the foreground flag before the launch; the "what" extra carries the action type, 0
		// from AddTagClickListener.
		BugTagActivity.foreground = true;
		LogUtil.debug("startBugTagActy");
		Intent intent = new Intent("com.baidu.baice.BugTagActivityAction").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("what", actionType);
		FloatService.getInstance().startActivity(intent);

		// Swaps the icon to the submit image with the same half-turn animation as resetFloatIcon.
		floatIcon.setImageResource(ResourceUtil.getDrawableId(mContext, "mta_icon_assistivebutton_submit"));
		floatIcon.clearAnimation();
		Animation rotate = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotate.setDuration(600);
		rotate.setFillAfter(true);
		floatIcon.setAnimation(rotate);
		rotate.startNow();
	}

	public final void destroy() {
		hide();

		try {
			// A failed removal is only logged, so the timer below is still cancelled.
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		cancelAutoHide();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		try {
			handler.removeMessages(1);
		} catch (Exception e) {
			// ignored
		}
	}
}
