/*
 * Shows a layer where arrow markers are placed over the host screen or over an image picked from
 * the gallery. State is shared through static fields read by FloatService, ActionHelper and the
 * listeners. onCreate copies the host's fullscreen mode, wires the touch and gesture listeners,
 * and launches the picker when the intent extra "what" is 1. onActivityResult loads the picked
 * file and rejects files over 1 MB. layoutSnapshot then scales the image to fit the screen and
 * records its size and offsets. exit releases the image, finishes the activity and shows the panel
 * again, while onPause hides the panel and markers.
 */
package com.baidu.mtasdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.util.DensityUtil;
import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.util.ResourceUtil;
import com.baidu.mtasdk.service.FloatService;

import java.io.File;

@SuppressLint("NewApi")
public class BugTagActivity extends Activity
{
	/**
	 * 是否在运行
	 */
	public static boolean running = false;

	/**
	 * 对Activity的引用
	 */
	public static Activity activity;

	/**
	 * 前台显示
	 */
	public static boolean foreground = false;

	/**
	 * 是否是全屏幕模式
	 */
	public static boolean fullScreen = false;

	/**
	 * 是否是拾取图片的模式
	 */
	public static boolean picking = false;

	/**
	 * 当前界面内容是否来自本地拾取图片
	 */
	public static boolean fromGallery = false;

	/**
	 * 拾取图片之后layout的左边距
	 */
	public static int offsetX = 0;
	/**
	 * 拾取图片之后layout的上边距
	 */
	public static int offsetY = 0;

	/**
	 * 拾取的图片的Drawable(从相册选的时候)
	 */
	public static BitmapDrawable snapDrawable;

	/**
	 * 默认或者拾取的图片 的宽度
	 */
	public static int snapWidth;
	/**
	 * 默认或者拾取的图片 的高度
	 */
	public static int snapHeight;

	ImageView snapView;

	/**
	 * Built in onCreate around a BugTagGestureListener.
	 */
	GestureDetector gestureDetector;

	LinearLayout layout;

	/**
	 * Created when the field is initialised, before onCreate, and attached to the layout there.
	 */
	View.OnTouchListener touchListener = new BugTagTouchListener(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activity = this;
		running = true;

		// activity and running are set first so that exit() can finish this activity when there is
		// no host to copy.
		if (MtaSDK.getCurrentActivity() == null)
		{
			exit();
			return;
		}

		// Fullscreen is copied when the host window holds these three flags, whatever others it has.
		final int hostFullScreen = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
				WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// A host that has only FLAG_FULLSCREEN, without the two layout flags, fails this test and
		// the activity is not fullscreen.
		if ((MtaSDK.getCurrentActivity().getWindow().getAttributes().flags & hostFullScreen) == hostFullScreen)
		{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullScreen = true;
		} else {
			fullScreen = false;
		}

		// Layout and view ids are looked up by name at run time through ResourceUtil.
		this.setContentView(ResourceUtil.getLayoutId(activity, "mta_layout_activity_bugtag"));

		layout = this.findViewById(ResourceUtil.getViewId(activity, "mta_bugtag_layout"));
		layout.setOnClickListener(new ClickLogListener(this));

		snapView = findViewById(ResourceUtil.getViewId(activity, "mta_local_snap"));
		gestureDetector = new GestureDetector(this, new BugTagGestureListener(this));

		// set the touch listener to main layout
		layout.setOnTouchListener(touchListener);

		// 如果是从相册选择
		if (getIntent().getIntExtra("what", 0) == 1)
		{
			fromGallery = true;
			// picking stays true while the picker is open, and onActivityResult clears it.
			picking = true;
			Intent picker = new Intent(Intent.ACTION_PICK);
			picker.setType("image/*");
			startActivityForResult(picker, 1993);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The screen size is refreshed first because layoutSnapshot scales against it.
		ScreenUtil.updateScreenSize(MtaSDK.getContext());

		if (fromGallery)
		{
			layoutSnapshot();
		}

		super.onConfigurationChanged(newConfig);
	}

	public static void showBugDetailDialog(int action)
	{
		new BugDetailDialog(activity, action).show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Results for other request codes are ignored.
		if (requestCode == 1993)
		{
			picking = false;

			if (data == null)
			{
				// A cancelled pick returns no data and closes the activity.
				exit();
				return;
			}

			// Picked images are always shown fullscreen, whatever mode the host uses.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullScreen = true;

			Uri uri = data.getData();
			String[] proj =
			{MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

			// A pick without a row or a path is shown as an image that failed to open.
			String imagePath = null;
			if (cursor != null)
			{
				int columnIndex = cursor.getColumnIndex(proj[0]);
				if (cursor.moveToFirst() && columnIndex >= 0)
				{
					imagePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (imagePath == null)
			{
				snapDrawable = null;
				layoutSnapshot();
				return;
			}
			File file = new File(imagePath);

			// File.length gives 0 for a missing file, so such a file passes the size check and
			// fails at decoding.
			LogUtil.error("snap size: " + file.length());

			// 检查大小是否大于1M
			if (file.length() > (1024 * 1024))
			{
				MtaDialog mtaDialog = new MtaDialog(MtaSDK.getCurrentActivity());
				mtaDialog.setMessage("图片大小超过" + DensityUtil.formatSize(1024L * 1024L));
				mtaDialog.setPositiveButtonStyle("blue");
				mtaDialog.show();
				exit();
				return;
			}
			// 缓存所选图片
			snapDrawable = new BitmapDrawable(imagePath);

			layoutSnapshot();
		}
	}

	private void layoutSnapshot()
	{
		// A file that could not be decoded leaves the drawable without a bitmap and takes the
		// failure branch.
		if (snapDrawable != null && snapDrawable.getBitmap() != null)
		{
			float imageWidth = snapDrawable.getBitmap().getWidth();
			float imageHeight = snapDrawable.getBitmap().getHeight();
			float screenWidth = ScreenUtil.width();
			float screenHeight = ScreenUtil.height();

			// On a mismatch the layout still goes ahead; only the negative button leaves, through
			// ExitClickListener.
			if (imageWidth != screenWidth || imageHeight != screenHeight)
			{
				MtaDialog mtaDialog = new MtaDialog(activity);
				mtaDialog.setMessage("分辨率不匹配！可能不是屏幕截图！您确定继续吗？");
				mtaDialog.setPositiveButtonText("继续");
				mtaDialog.show();

				mtaDialog.setNegativeButtonText("放弃");

				mtaDialog.setNegativeClickListener(new ExitClickListener(this));
			}

			// The image is fitted inside the screen and keeps its aspect ratio. For a 1080x1920
			// screen and a 720x1600 image, scaleWidth is 1.5 and finalHeight is 2400, which is
			// over 1920. scaleHeight is then 0.8, giving 864x1920.
			float scaleWidth = screenWidth / imageWidth;

			float finalWidth = screenWidth;
			float finalHeight = scaleWidth * imageHeight;

			// get the max height or width and re-layout
			if (finalHeight > screenHeight)
			{
				float scaleHeight = screenHeight / finalHeight;
				finalWidth = scaleHeight * finalWidth;
				finalHeight = screenHeight;
			}

			LinearLayout.LayoutParams snapParams = (LinearLayout.LayoutParams) snapView.getLayoutParams();
			snapParams.width = (int) finalWidth;
			snapParams.height = (int) finalHeight;

			// The displayed size is stored in statics so other classes can read it.
			BugTagActivity.snapWidth = snapParams.width;
			BugTagActivity.snapHeight = snapParams.height;

			snapView.setLayoutParams(snapParams);

			// 设置底色为白色，透明度:240
			layout.setBackgroundColor(Color.WHITE);
			layout.getBackground().setAlpha(240);
			snapView.setImageDrawable(snapDrawable);

			// 设置layout距离左边上面的距离
			offsetX = (int) ((ScreenUtil.width() - finalWidth) / 2);
			offsetY = (int) ((ScreenUtil.height() - finalHeight) / 2);
			LogUtil.debug("SNAP_OFFSETX: " + offsetX);
			LogUtil.debug("SNAP_OFFSETY: " + offsetY);
		} else
		{
			// shown on the host activity, since this one finishes right away
			MtaDialog mtaDialog = new MtaDialog(MtaSDK.getCurrentActivity());
			mtaDialog.setMessage("图片打开失败，请检查权限！");
			mtaDialog.show();
			exit();
		}
	}

	/**
	 * Static so dialogs and listeners can call it without a reference. If the activity was never
	 * created, it only logs.
	 */
	public static void exit()
	{
		// Only a gallery drawable is released here; clearing the callback drops the drawable's
		// link to its view.
		if (fromGallery && snapDrawable != null)
		{
			Bitmap snapBitmap = snapDrawable.getBitmap();

			// an image that failed to decode has no bitmap
			if (snapBitmap != null)
			{
				snapBitmap.recycle();
			}

			snapDrawable.setCallback(null);
		}

		// first check the flag and the instance
		if (running && activity != null)
		{
			// finish() resets activity and running, so a second exit() takes the logging branch.
			activity.finish();

			// show the floating control panel when leaving the activity
			FloatService.showPanel();

			ActionHelper.getInstance().resetFloatIcon();
		} else
		{
			LogUtil.error(BugTagActivity.class.getSimpleName() + " not create");
		}
	}

	@Override
	public void finish()
	{
		// The statics are reset before finishing so that exit() and other classes stop using this
		// instance.
		activity = null;
		running = false;
		fromGallery = false;
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		MtaSDK.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		MtaSDK.onPause(this);

		// The panel and every marker are hidden whenever the activity leaves the foreground.
		foreground = false;

		if (FloatService.getInstance() != null)
		{
			FloatService.hidePanel();
			FloatService.getInstance().hideAll();
		}

		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// With markers present, ActionHelper asks before discarding them; with none, the activity
		// exits at once.
		if (FloatService.getInstance().hasFloatViews())
		{
			// confirm discarding the existing float views
			ActionHelper.getInstance().confirmDiscard();
		} else
		{
			exit();
		}
	}
}
