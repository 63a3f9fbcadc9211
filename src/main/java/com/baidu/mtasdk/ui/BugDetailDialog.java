/*
 * Edits one BugInfo record, taken from the FloatService float view list by index, in a top-aligned
 * dialog. The constructor inflates the layout and finds its views by resource name. It loads the
 * shared drawables once per process, attaches listener objects that each receive this dialog, and
 * fills the views from the record. Below the header, a description editor, a level picker and a
 * user page share one area. The show and hide methods swap these pages by starting an animation
 * and posting a visibility change animDuration later, with levelPageShowing and switchUserShowing
 * recording which page is current.
 */
package com.baidu.mtasdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mtasdk.feedback.BugInfo;
import com.baidu.mtasdk.account.AccountManager;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.ResourceUtil;
import com.baidu.mtasdk.service.FloatService;

/**
 * Views, drawables, animations, bugInfo and index are static. Each new dialog overwrites them, so
 * static helpers such as updateLevelIcons and resetSwitchUserText act on the views of the most
 * recently built dialog.
 */
public final class BugDetailDialog extends Dialog
{

	/**
	 * 错误详情page
	 */
	private static LinearLayout detailLayout;

	private static LinearLayout topLayout;

	private static LinearLayout bottomLayout;

	/**
	 * 当前BugInfo在列表里的位置
	 */
	static int index = -1;

	/**
	 * BugList中的BugInfo对象
	 */
	static BugInfo bugInfo;

	/**
	 * Package-private views can be read and changed by the listener and runnable classes in this
	 * package.
	 */
	static TextView bugTypeText;
	private static TextView reportUserText;
	static TextView bugLevelText;
	static EditText descriptionEdit;

	static LinearLayout editLayout;

	/**
	 * 级别选择界面
	 */
	static LinearLayout levelPage;
	static TextView levelTopText;
	static TextView levelHighText;
	static TextView levelMiddleText;
	static TextView levelLowText;

	static LinearLayout switchUserPage;
	static TextView switchUserText;
	private static Button confirmButton;
	private static Button deleteButton;
	private static Button cancelButton;

	// 资源是否已经加载
	private static boolean resourcesLoaded = false;

	/**
	 * 建议图标
	 */
	static Drawable suggestDrawable;

	/**
	 * Bug图标
	 */
	static Drawable bugDrawable;

	// 问题级别的几个图标资源
	private static Drawable redRoundDrawable;
	private static Drawable orangeRoundDrawable;
	private static Drawable blueRoundDrawable;
	private static Drawable greenRoundDrawable;
	static Drawable redPressedDrawable;
	static Drawable orangePressedDrawable;
	static Drawable bluePressedDrawable;
	static Drawable greenPressedDrawable;

	/**
	 * Drawn at the right end of the type label to show that tapping it switches the type.
	 */
	static Drawable switchDrawable;

	/**
	 * 下拉箭头图标
	 */
	static Drawable arrowDownDrawable;

	// 问题级别的几个图标资源
	static Drawable redSmallDrawable;
	static Drawable orangeSmallDrawable;
	static Drawable blueSmallDrawable;
	static Drawable greenSmallDrawable;

	/**
	 * 页面切换动画
	 */
	static AnimationSet pageEnterAnim;
	static AnimationSet pageExitAnim;
	static AnimationSet editEnterAnim;
	static AnimationSet editExitAnim;

	/**
	 * 页面切换动画时长
	 */
	long animDuration = 200;

	/**
	 * 是否正在显示级别选择界面
	 */
	boolean levelPageShowing = false;
	boolean switchUserShowing = false;

	/**
	 * Held statically so that code outside the constructor can use the context; it is replaced on
	 * every construction.
	 */
	private static Context mContext;

	public BugDetailDialog(Context context, int index)
	{
		// The dialog style is looked up by name at runtime, like every layout, view and drawable
		// id in this class.
		super(context, ResourceUtil.getStyleId(context, "mta_transparent_dialog"));

		mContext = context;

		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗体类型
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
		// 移除不可获取焦点的FLAG, 使Dialog可以接收输入
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		// 自动获得输入焦点
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Anchors the window to the top of the screen; show() then stretches it to full width.
		this.getWindow().setGravity(Gravity.TOP);
		// 加载布局
		this.setContentView(ResourceUtil.getLayoutId(mContext,
				"mta_layout_bug_detail"));
		View dlgView = this.getWindow().getDecorView();

		detailLayout = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_detail_layout"));
		topLayout = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_detail_top_layout"));
		bottomLayout = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_detail_bottom_layout"));
		bugTypeText = dlgView.findViewById(ResourceUtil.getViewId(
				mContext, "mta_bug_type"));
		bugLevelText = dlgView.findViewById(ResourceUtil.getViewId(
				mContext, "mta_bug_level"));
		reportUserText = dlgView.findViewById(ResourceUtil
				.getViewId(mContext, "mta_report_user"));

		editLayout = dlgView.findViewById(ResourceUtil.getViewId(mContext, "mta_bug_detail_edit_layout"));

		descriptionEdit = dlgView.findViewById(ResourceUtil.getViewId(
				mContext, "mta_bug_edittext"));
		levelPage = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_buglevelpage"));
		levelTopText = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_level_top"));
		levelHighText = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_level_high"));
		levelMiddleText = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_level_middle"));
		levelLowText = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_bug_level_low"));

		switchUserPage = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_switch_user_page"));
		switchUserText = dlgView.findViewById(ResourceUtil.getViewId(mContext,
				"mta_switch_user_text"));

		confirmButton = dlgView.findViewById(ResourceUtil.getViewId(
				mContext, "mta_bug_detail_confirm"));
		deleteButton = dlgView.findViewById(ResourceUtil.getViewId(
				mContext, "mta_bug_detail_delete"));
		cancelButton = dlgView.findViewById(ResourceUtil.getViewId(
				mContext, "mta_bug_detail_cancel"));

		// Runs before any page is shown, so the detail layout is already adjusted when the dialog
		// first appears.
		DensityUtil.adjustViewLayout(detailLayout);

		// The dialog opens on the description editor, with the level picker hidden.
		levelPage.setVisibility(LinearLayout.GONE);

		// 这些初始化只做一次
		if (!resourcesLoaded)
		{
			// Every icon gets explicit bounds from its minimum size. setCompoundDrawables, unlike
			// the intrinsic-bounds variant, draws with the bounds already set, and an unbounded
			// drawable has zero size and would not appear.
			bugDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext, "mta_type_bug"));
			bugDrawable.setBounds(0, 0, bugDrawable.getMinimumWidth(),
					bugDrawable.getMinimumHeight());
			suggestDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext, "mta_type_suggest"));
			suggestDrawable.setBounds(0, 0, suggestDrawable.getMinimumWidth(),
					suggestDrawable.getMinimumHeight());

			redRoundDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext, "mta_round_red"));
			redRoundDrawable.setBounds(0, 0,
					redRoundDrawable.getMinimumWidth(),
					redRoundDrawable.getMinimumHeight());
			orangeRoundDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext, "mta_round_orange"));
			orangeRoundDrawable.setBounds(0, 0,
					orangeRoundDrawable.getMinimumWidth(),
					orangeRoundDrawable.getMinimumHeight());
			blueRoundDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext, "mta_round_blue"));
			blueRoundDrawable.setBounds(0, 0,
					blueRoundDrawable.getMinimumWidth(),
					blueRoundDrawable.getMinimumHeight());
			greenRoundDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext, "mta_round_green"));
			greenRoundDrawable.setBounds(0, 0,
					greenRoundDrawable.getMinimumWidth(),
					greenRoundDrawable.getMinimumHeight());

			redPressedDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_red_pressed"));
			redPressedDrawable.setBounds(0, 0,
					redPressedDrawable.getMinimumWidth(),
					redPressedDrawable.getMinimumHeight());
			orangePressedDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_orange_pressed"));
			orangePressedDrawable.setBounds(0, 0,
					orangePressedDrawable.getMinimumWidth(),
					orangePressedDrawable.getMinimumHeight());
			bluePressedDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_blue_pressed"));
			bluePressedDrawable.setBounds(0, 0,
					bluePressedDrawable.getMinimumWidth(),
					bluePressedDrawable.getMinimumHeight());
			greenPressedDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_green_pressed"));
			greenPressedDrawable.setBounds(0, 0,
					greenPressedDrawable.getMinimumWidth(),
					greenPressedDrawable.getMinimumHeight());

			redSmallDrawable = mContext.getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(mContext,
									"mta_round_red_small"));
			redSmallDrawable.setBounds(0, 0,
					redSmallDrawable.getMinimumWidth(),
					redSmallDrawable.getMinimumHeight());
			orangeSmallDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_orange_small"));
			orangeSmallDrawable.setBounds(0, 0,
					orangeSmallDrawable.getMinimumWidth(),
					orangeSmallDrawable.getMinimumHeight());
			blueSmallDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_blue_small"));
			blueSmallDrawable.setBounds(0, 0,
					blueSmallDrawable.getMinimumWidth(),
					blueSmallDrawable.getMinimumHeight());
			greenSmallDrawable = mContext.getResources().getDrawable(
					ResourceUtil.getDrawableId(mContext,
							"mta_round_green_small"));
			greenSmallDrawable.setBounds(0, 0,
					greenSmallDrawable.getMinimumWidth(),
					greenSmallDrawable.getMinimumHeight());

			switchDrawable = mContext
					.getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(mContext,
									"mta_switch_draw_normal"));
			switchDrawable.setBounds(0, 0, switchDrawable.getMinimumWidth(),
					switchDrawable.getMinimumHeight());

			arrowDownDrawable = mContext
					.getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(mContext,
									"mta_arrow_down_normal"));
			arrowDownDrawable.setBounds(0, 0,
					arrowDownDrawable.getMinimumWidth(),
					arrowDownDrawable.getMinimumHeight());

			// Posted, not run inline, so it runs on the UI thread after the current work. Like the
			// drawables, it is scheduled only on the first construction.
			editLayout.post(new AnimationInitializer(this));

			// Set last, so a later dialog reuses all the static drawables without reloading them.
			resourcesLoaded = true;
		}

		// Set listeners
		levelTopText.setOnClickListener(new LevelTopClickListener(this));
		levelHighText.setOnClickListener(new LevelHighClickListener(this));
		levelMiddleText.setOnClickListener(new LevelMiddleListener(this));
		levelLowText.setOnClickListener(new LevelLowListener(this));

		bugTypeText.setOnClickListener(new BugTypeToggleListener(this));
		bugLevelText.setOnClickListener(new ToggleLevelPageClickListener(this));
		reportUserText.setOnClickListener(new ToggleUserPageClickListener(this));

		confirmButton.setOnClickListener(new SaveClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		cancelButton.setOnClickListener(new DetailCancelClickListener(this));

		switchUserText.setOnClickListener(new OpenUserCenterClickListener(this));

		// The index must point into FloatService's float view list, or the get throws. The
		// parameter shadows the static index field, so that is set through the class name.
		BugDetailDialog.index = index;
		// bugInfo is the same object the float view holds, so any change made through this dialog
		// (for example setType below) changes that entry directly.
		bugInfo = FloatService.getInstance().getFloatViews().get(index).info;

		// Any value other than TYPE_BUG, including an unknown one, is stored back as TYPE_TIP.
		// This leaves the record holding one of exactly two types, matching the two labels and
		// icons.
		if (bugInfo.getType().equals("TYPE_BUG"))
		{
			bugInfo.setType("TYPE_BUG");
			bugTypeText.setText("\u9519\u8bef");
			bugTypeText.setCompoundDrawables(bugDrawable, null, switchDrawable,
					null);
		}
		else
		{
			bugInfo.setType("TYPE_TIP");
			bugTypeText.setText("\u6539\u8fdb");
			bugTypeText.setCompoundDrawables(suggestDrawable, null,
					switchDrawable, null);
		}

		// All four level items are first reset to their plain round icons, then the switch marks
		// the current one as pressed. If the level matches no case, no item is pressed and the
		// level label keeps its layout icons.
		updateLevelIcons();

		// A String switch throws NullPointerException when getLevel() returns null.
		switch (bugInfo.getLevel())
		{
			case "LEVEL_TOP":
			{
				levelTopText.setCompoundDrawables(null, redPressedDrawable,
						null, null);
				bugLevelText.setCompoundDrawables(redSmallDrawable, null,
						arrowDownDrawable, null);
				break;
			}
			case "LEVEL_HIGH":
			{
				levelHighText.setCompoundDrawables(null, orangePressedDrawable,
						null, null);
				bugLevelText.setCompoundDrawables(orangeSmallDrawable, null,
						arrowDownDrawable, null);
				break;
			}
			case "LEVEL_MIDDLE":
			{
				levelMiddleText.setCompoundDrawables(null, bluePressedDrawable,
						null, null);
				bugLevelText.setCompoundDrawables(blueSmallDrawable, null,
						arrowDownDrawable, null);
				break;
			}
			case "LEVEL_LOW":
			{
				levelLowText.setCompoundDrawables(null, greenPressedDrawable,
						null, null);
				bugLevelText.setCompoundDrawables(greenSmallDrawable, null,
						arrowDownDrawable, null);
				break;
			}
		}

		descriptionEdit.setText(bugInfo.getDescription());
		// Puts the caret after the last character. For example, a 12-character description gives a
		// selection of 12, so typing appends text.
		descriptionEdit.setSelection(bugInfo.getDescription().length());

		// The delete button is shown only when the record already has a description.
		if (TextUtils.isEmpty(bugInfo.getDescription()))
		{
			deleteButton.setVisibility(View.GONE);
		}
		else
		{
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The null check covers calls made before any dialog has been built. The text set is the same
	 * one showUserPage uses when the user is not logged in.
	 */
	public static void resetSwitchUserText()
	{
		if (switchUserText != null)
		{
			switchUserText.setText("\u70b9\u51fb\u767b\u5f55");
		}
	}

	/**
	 * Static, so it updates the level items of the last constructed dialog.
	 */
	static void updateLevelIcons()
	{
		// 为只显示一个图标的TextView设置图标
		levelTopText.setCompoundDrawables(null, redRoundDrawable, null, null);
		levelHighText
				.setCompoundDrawables(null, orangeRoundDrawable, null, null);
		levelMiddleText
				.setCompoundDrawables(null, blueRoundDrawable, null, null);
		levelLowText
				.setCompoundDrawables(null, greenRoundDrawable, null, null);
	}

	/**
	 * 从级别选择界面切换到编辑界面
	 */
	final void hideLevelPage()
	{
		// The exit animation on the level page and the enter animation on the editor start
		// together. The visibility changes run animDuration ms later, after the animations have
		// played.
		levelPage.startAnimation(pageExitAnim);
		levelPage.postDelayed(new HideLevelAndUserPagesRunnable(this), animDuration);

		// 动画结束后再显示详情界面，保证在隐藏完成后显示，避免闪烁
		descriptionEdit.startAnimation(editEnterAnim);
		descriptionEdit.postDelayed(new ShowDescriptionRunnable(this), animDuration);

		// The flag is cleared at once, not in the delayed runnables, so a tap during the animation
		// already sees the editor as current.
		levelPageShowing = false;
	}

	/**
	 * 从用户名界面切换到编辑界面
	 */
	final void hideSwitchUserPage()
	{
		// Same sequence as hideLevelPage, using the runnables for the user page.
		switchUserPage.startAnimation(pageExitAnim);
		switchUserPage.postDelayed(new HideUserAndLevelPagesRunnable(this), animDuration);

		// 动画结束后再显示详情界面，保证在隐藏完成后显示，避免闪烁
		descriptionEdit.startAnimation(editEnterAnim);
		descriptionEdit.postDelayed(new ShowDescriptionOnlyRunnable(this),
				animDuration);

		switchUserShowing = false;
	}

	/**
	 * 显示错误详请
	 */
	@Override
	public final void show()
	{
		// The width is set to MATCH_PARENT before super.show(), so the window first appears at
		// full width.
		WindowManager.LayoutParams wmParams = getWindow().getAttributes();
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(wmParams);
		super.show();
	}

	/**
	 * 回到编辑界面，正在显示的级别或用户名界面会先隐藏
	 */
	final void showEditPage()
	{
		// When one of the other pages is open, it is animated out. When neither is, the pages are
		// switched with no animation, which also covers a page left visible after its flag was
		// already cleared.
		if (levelPageShowing)
		{
			hideLevelPage();
		}
		else if (switchUserShowing)
		{
			hideSwitchUserPage();
		}
		else
		{
			switchUserPage.setVisibility(View.GONE);
			levelPage.setVisibility(View.GONE);
			descriptionEdit.setVisibility(View.VISIBLE);
		}
		// Cleared again here so that both flags are false whichever branch ran.
		levelPageShowing = false;
		switchUserShowing = false;
	}

	/**
	 * 显示级别选择界面
	 */
	final void showLevelPage()
	{
		levelPage.startAnimation(pageEnterAnim);
		levelPage.postDelayed(new ShowLevelPageRunnable(this), animDuration);
		// Coming from the user page, the editor is already off screen. It is hidden at once, and
		// only the user page plays the exit animation.
		if (switchUserShowing)
		{
			descriptionEdit.setVisibility(View.GONE);
			switchUserPage.startAnimation(editExitAnim);
			switchUserPage.postDelayed(new HideSwitchUserPageRunnable(this),
					animDuration);
		}
		else
		{
			descriptionEdit.startAnimation(editExitAnim);
			descriptionEdit.postDelayed(new HideDescriptionRunnable(this),
					animDuration);
		}
		levelPageShowing = true;
		switchUserShowing = false;
	}

	/**
	 * 显示用户名切换界面
	 */
	final void showUserPage()
	{
		// The text is set before the page animates in, so the page shows the current account
		// state: the display name when logged in, otherwise the prompt text.
		String userName = AccountManager.getInstance().getDisplayName();
		switchUserText.setText(AccountManager.getInstance().isLogin() ? userName
				: "\u70b9\u51fb\u767b\u5f55");
		switchUserPage.startAnimation(pageEnterAnim);
		switchUserPage.postDelayed(new ShowSwitchUserPageRunnable(this),
				animDuration);
		// Mirrors showLevelPage: coming from the level picker, that page animates out in place of
		// the editor.
		if (levelPageShowing)
		{
			descriptionEdit.setVisibility(View.GONE);
			levelPage.startAnimation(editExitAnim);
			levelPage.postDelayed(new HideLevelPageRunnable(this), animDuration);
		}
		else
		{
			descriptionEdit.startAnimation(editExitAnim);
			descriptionEdit.postDelayed(new HideDescriptionOnlyRunnable(this),
					animDuration);
		}
		switchUserShowing = true;
		levelPageShowing = false;
	}

}
