/*
 * Shows one bug marker as a small overlay window: a pulsing coloured icon with a description label
 * on one side, placed through WindowManager using top-left based coordinates. The constructor
 * inflates the layout, adds the window hidden, and posts CenterOffsetTask and RightEdgeFlipTask,
 * which need real view sizes and so run after layout. onTouch drags the window, and the click and
 * long-click listeners either flip the label or open details. setInfo swaps the text and icons,
 * then posts OverflowFlipTask or WidthShiftTask. These helpers read and change this view's
 * package-private fields directly, and each layout change ends in updateCoordinates, which writes
 * the icon centre into info.
 */
package com.baidu.mtasdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.feedback.BugInfo;
import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.util.ResourceUtil;

@SuppressLint({"ViewConstructor"})
public final class FloatArrowView extends FrameLayout implements OnTouchListener {
    private final int firstItemId = 2131296257;
    private final int secondItemId = 2131296258;
    private final int cmdShow = 100;
    private final int cmdHide = 101;
    // Background opacity on the Drawable 0 to 255 scale, reapplied after every background change.
    int bgAlpha = 96;
    Context mContext;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View arrowView;
    FrameLayout floatView;
    FrameLayout rootView;
    ImageView arrowIcon;
    private ImageView arrowAnim;
    LinearLayout subMenu;
    TextView description;
    private boolean onRight = false;
    // True while the label sits right of the icon, with the icon at the window's left edge; every
    // flip path toggles it.
    boolean textOnRight = true;
    private float touchDownX, touchDownY;
    // Set once a move passes touchSlop and cleared on the next press; the click and long-click
    // listeners do nothing while it is set.
    boolean dragged;
    // Movement threshold in pixels, measured in view-relative touch coordinates.
    private int touchSlop = 5;
    // Starts true, so the constructor's icon and animation setup runs once.
    private boolean firstLayout = true;
    long lastTime = 0;
    final long hideDelay = 250;
    // Set by the constructor: this field gets 2 dp and paddingWide gets paddingWideDp, both in
    // pixels; the flip paths swap them between the sub menu's left and right sides.
    int padding = 0;// dp to pixel
    int paddingWide = 0;
    private int paddingWideDp = 20;

    String spotIconName = "mta_red_spot";
    String animIconName = "mta_float_icon_anim_green_red";
    // Stays -1 until setIndex is called; it is passed to the detail dialog on long press.
    int index = -1;
    // Holds the icon centre in screen pixels and is rewritten by updateCoordinates after each move
    // or flip.
    BugInfo info = new BugInfo();

    public final void setIndex(int index) {
        this.index = index;
    }

    public final BugInfo getInfo() {
        return info;
    }

    @SuppressLint("InflateParams")
    public FloatArrowView(Context context, int x, int y) {
        super(context);
        rootView = this;
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the window does not take key focus from the app beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, which all
        // the position arithmetic assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(context);
        arrowView = inflater.inflate(ResourceUtil.getLayoutId(context, "mta_layout_float_arrow"), null);
        floatView = arrowView.findViewById(ResourceUtil.getViewId(context, "mta_float_view"));
        arrowIcon = arrowView.findViewById(ResourceUtil.getViewId(context, "mta_float_arrow_icon"));
        arrowAnim = arrowView.findViewById(ResourceUtil.getViewId(context, "mta_float_arrow_anim"));
        subMenu = arrowView.findViewById(ResourceUtil.getViewId(context, "mta_float_sub_menu"));

        description = arrowView.findViewById(ResourceUtil.getViewId(context, "mta_float_arrow_description"));

        arrowView.setOnTouchListener(this);
        arrowView.setOnClickListener(new ArrowClickListener(this));
        arrowView.setOnLongClickListener(new ArrowLongClickListener(this));

        // Measuring with no limit gives measured sizes, but getWidth stays 0 until a real layout
        // pass, which is why the size-dependent work below is posted.
        arrowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        if (firstLayout) {
            arrowIcon.setImageResource(ResourceUtil.getDrawableId(mContext, spotIconName));
            layoutParams.alpha = 1F;
            firstLayout = false;
            // add waterRipple
            Animation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Animation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Animation alpha = new AlphaAnimation(1f, 0.35f);
            scale.setDuration(1000L);
            alpha.setDuration(1000L);
            rotate.setDuration(1000L);
            scale.setRepeatMode(Animation.REVERSE);
            rotate.setRepeatCount(Animation.INFINITE);
            scale.setRepeatCount(Animation.INFINITE);
            alpha.setRepeatCount(Animation.INFINITE);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scale);
            animationSet.addAnimation(alpha);
            animationSet.addAnimation(rotate);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            arrowAnim.setAnimation(animationSet);
            animationSet.startNow();

            arrowIcon.clearAnimation();
            // The icon itself pulses between 60% and full size, 500 ms each way after a 500 ms
            // start offset.
            Animation pulse = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(500L);
            pulse.setStartOffset(500L);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setInterpolator(new AccelerateDecelerateInterpolator());
            pulse.setRepeatMode(Animation.REVERSE);
            arrowIcon.setAnimation(pulse);
            pulse.start();
        }

        this.addView(arrowView);
        layoutParams.x = x;
        layoutParams.y = y;
        // The window must be added before the posted tasks run, since they call updateViewLayout
        // on it.
        windowManager.addView(this, layoutParams);

        // Posted because floatView has no width yet; the task then shifts the window so that (x,
        // y) is the icon centre.
        floatView.post(new CenterOffsetTask(this));

        // Converted from dp at the device density; for example, 2 dp at density 3 gives 6 px.
        padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources()
                        .getDisplayMetrics());
        paddingWide = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, paddingWideDp, context
                        .getResources().getDisplayMetrics());
        description.getBackground().setAlpha(bgAlpha);

        // After layout, checks whether the content reaches the right screen edge and, if so, moves
        // the label to the left.
        arrowView.post(new RightEdgeFlipTask(this));

        // Widths are still 0 here, so info gets the window x and y bounded to the screen; the
        // posted tasks recompute it later.
        updateCoordinates();
        // 初始隐藏
        this.setVisibility(View.GONE);
    }

    public final void setInfo(BugInfo info) {
        this.info = info;
        // An empty description shows a fixed placeholder prompt instead.
        String bugMessage = info.getDescription();
        if (TextUtils.isEmpty(bugMessage)) {
            bugMessage = "请输入描述";
        }
        // Read before setText, because the task posted below compares it with the width after the
        // new text is laid out.
        int description_pre_width = description.getWidth();
        description.setText(bugMessage);
        // With the label on the right, the task checks for overflow past the right edge; with it
        // on the left, the task shifts the window by the change in width.
        if (textOnRight) {
            description.post(new OverflowFlipTask(this));
        } else {
            description.post(new WidthShiftTask(this, description_pre_width));
        }
        // The level picks the halo image; an unmatched level keeps the previous names.
        switch (info.getLevel()) {
            case "LEVEL_TOP":
                spotIconName = "mta_red_spot";
                animIconName = "mta_float_icon_anim_red";
                break;
            case "LEVEL_HIGH":
                spotIconName = "mta_orange_spot";
                animIconName = "mta_float_icon_anim_orange";
                break;
            case "LEVEL_MIDDLE":
                spotIconName = "mta_blue_spot";
                animIconName = "mta_float_icon_anim_blue";
                break;
            case "LEVEL_LOW":
                spotIconName = "mta_green_spot";
                animIconName = "mta_float_icon_anim_green";
                break;
        }
        // The spot image is then chosen by type alone, replacing the level's choice: red for
        // TYPE_BUG, orange otherwise.
        if (info.getType().equals("TYPE_BUG")) {
            spotIconName = "mta_red_spot";
        } else {
            spotIconName = "mta_orange_spot";
        }
        arrowIcon.setImageResource(ResourceUtil.getDrawableId(mContext, spotIconName));
        arrowAnim.setImageResource(ResourceUtil.getDrawableId(mContext, animIconName));
        if (info.getX() < ScreenUtil.width() / 2) {
            onRight = false;
        } else {
            onRight = true;
        }
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are on the screen, while getX and getY are within the view; their
        // difference gives the window origin.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                arrowIcon.setImageResource(ResourceUtil.getDrawableId(mContext, spotIconName));
                // The window is slightly translucent while the finger is down.
                layoutParams.alpha = 0.9F;
                windowManager.updateViewLayout(this, layoutParams);
                updateCoordinates();
                break;
            case MotionEvent.ACTION_MOVE: {
                float currentX = event.getX();
                float currentY = event.getY();
                // Movement under 5 px on both axes counts as no drag, so a tap still reaches the
                // click listeners.
                if (Math.abs(touchDownX - currentX) < touchSlop
                        && Math.abs(touchDownY - currentY) < touchSlop) {
                    return false;
                }
                dragged = true;
                // Subtracting the grab offset keeps the touched point under the finger; for
                // example, grabbing at view x 30 with raw x 500 gives window x 470.
                layoutParams.x = (int) (x - touchDownX);
                layoutParams.y = (int) (y - touchDownY);
                // Outside full-screen mode, the status bar height is subtracted before the raw y
                // becomes the window y.
                if (!BugTagActivity.fullScreen) {
                    layoutParams.y = layoutParams.y - ScreenUtil.getStatusBarHeight();
                }
                if (layoutParams.x > ScreenUtil.width() / 2) {
                    onRight = true;
                } else {
                    onRight = false;
                }
                windowManager.updateViewLayout(this, layoutParams);
                updateCoordinates();
                // Returning false lets the view's own handling, including click and long click,
                // still receive the events.
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                arrowIcon.setImageResource(ResourceUtil.getDrawableId(mContext, spotIconName));
                windowManager.updateViewLayout(this, layoutParams);
                updateCoordinates();
                break;
        }
        return false;
    }

    final void updateCoordinates() {
        // All bounds below use half of the icon's width, the vertical ones included.
        int halfIntrinsicWidth = floatView.getWidth() / 2;
        int maxHalfWidth = ScreenUtil.width() - floatView.getWidth() / 2;
        int maxHalfHeight = ScreenUtil.height() - floatView.getWidth() / 2;
        int maxXPosition = ScreenUtil.width() - getWidth();
        int maxYPosition = ScreenUtil.height() - getHeight();

        // 终点坐标的X和Y指的是图标中心位置
        if (textOnRight) {
            // Icon centre from the window origin: with the label on the right, the icon is at the
            // left, so x 200 and icon 40 give 220; otherwise the icon is at the right, so width
            // 300 gives 200 + 300 - 20 = 480.
            info.setX((layoutParams.x + floatView.getWidth() / 2));
        } else {
            info.setX((layoutParams.x + getWidth() - floatView.getWidth() / 2));
        }
        // Keeps the centre at least half an icon inside each screen edge.
        if (info.getX() < halfIntrinsicWidth) {
            info.setX(halfIntrinsicWidth);
        } else if (info.getX() > maxHalfWidth) {
            info.setX(maxHalfWidth);
        }

        info.setY(layoutParams.y + floatView.getHeight() / 2);
        if (info.getY() < halfIntrinsicWidth) {
            info.setY(halfIntrinsicWidth);
        } else if (info.getY() > maxHalfHeight) {
            info.setY(maxHalfHeight);
        }
        // 终点左右边界判断
        if (!textOnRight && info.getX() < getWidth() - floatView.getWidth() / 2) {
            // With the label on the left, the centre is raised to at least the view width minus
            // half the icon so the label fits; with the label on the right, it is lowered to at
            // most the screen width minus that amount.
            info.setX(getWidth() - floatView.getWidth() / 2);
        } else if (textOnRight && info.getX() > (ScreenUtil.width() - (getWidth() - floatView.getWidth() / 2))) {
            info.setX(ScreenUtil.width() - (getWidth() - floatView.getWidth() / 2));
        }

        LogUtil.debug("new Coordinate_x: " + info.getX() + ", Coordinate_y:" + info.getY());
        // The window is clamped after info is set; info has its own clamp above.
        layoutParams.x = layoutParams.x < 0 ? 0 : layoutParams.x;
        layoutParams.x = layoutParams.x > maxXPosition ? maxXPosition : layoutParams.x;
        layoutParams.y = layoutParams.y < 0 ? 0 : layoutParams.y;
        layoutParams.y = layoutParams.y > maxYPosition ? maxYPosition : layoutParams.y;
    }

    public final void show() {
        // Changes visibility only when the view is not already visible.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public final void destroy() {
        this.setVisibility(View.GONE);
        // removeView throws if the view is not attached to this WindowManager, for example on a
        // second destroy, so the exception is caught and printed.
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
