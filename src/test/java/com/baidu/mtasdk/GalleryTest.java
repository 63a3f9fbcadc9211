/*
 * Checks picking a screenshot from the gallery for tagging. The user centre's upload button opens
 * BugTagActivity, which starts an ACTION_PICK, and the test answers it with a content URI served
 * by a small provider. The cases are a screen-sized image and a smaller one that warns, then
 * scales with tags mapped to image pixels. They also cover files that are too big or don't decode,
 * and a tag placed outside the image.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mtasdk.feedback.ReportBuilder;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.sysinfo.ScreenUtil;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics lets the PNGs be encoded and decoded for real, with their true sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends SdkTestBase {

	/** The gallery's side of a pick: a content URI whose _data column names the image file. */
	public static class PickedImages extends ContentProvider {
		/**
		 * Set by pick before the result is delivered; null gives a row whose _data is null.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static File image(int width, int height) throws IOException {
		File file = File.createTempFile("snap", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Opens 上传截图 from the user centre and answers the image picker with the file. */
	BugTagActivity pick(File file) {
		// Pauses the host, as Android would when the tagging page comes forward.
		host.pause();
		panel.findViewById(ResourceUtil.getViewId(app, "mta_img_account")).performClick();
		idle();
		clickText(latestDialog(), "上传截图");
		BugTagActivity tagging = startedActivity(BugTagActivity.class).get();
		ShadowActivity.IntentForResult picker = shadowOf(tagging).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertTrue(BugTagActivity.picking);
		// Registers the provider under the picked.images authority, so the URI below resolves to
		// it.
		Robolectric.setupContentProvider(PickedImages.class, "picked.images");
		PickedImages.path = file == null ? null : file.getPath();
		// Delivers the picked URI as the picker's OK result, as the gallery app would.
		shadowOf(tagging).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://picked.images/1")));
		idle();
		return tagging;
	}

	@Test
	public void screenSizedImageIsScaledToFitAndTagsMapToItsPixels() throws Exception {
		int width = ScreenUtil.width();
		int height = ScreenUtil.height();
		BugTagActivity tagging = pick(image(width, height));
		assertFalse(BugTagActivity.picking);
		assertFalse(texts(latestDialog()).contains("放弃"));
		ImageView snap = tagging.findViewById(ResourceUtil.getViewId(app, "mta_local_snap"));
		// A screen-sized image is laid out at exactly the screen's size.
		assertEquals(width, snap.getLayoutParams().width);
		assertEquals(height, snap.getLayoutParams().height);

		// a half-sized image warns, then continues scaled up: a tag maps to half its point
		tagging.finish();
		BugTagActivity half = pick(image(width / 2, height / 2));
		assertEquals(Arrays.asList("分辨率不匹配！可能不是屏幕截图！您确定继续吗？", "放弃", "继续"), texts(latestDialog()));
		clickText(latestDialog(), "继续");
		assertFalse(half.isFinishing());
		touch(half.findViewById(ResourceUtil.getViewId(app, "mta_bugtag_layout")), 100, 150);
		// The image is half the screen, so it is scaled up twice; the touch at 100,150 maps to
		// 50,75 in image pixels.
		JSONObject tag = new JSONArray((String) ReportBuilder.buildTagReport().get("allTags")).getJSONObject(0);
		assertEquals(50, tag.getInt("tagPointX"));
		assertEquals(75, tag.getInt("tagPointY"));
	}

	@Test
	public void imageThatIsTooBigOrFailsToOpenIsRefusedAndGivingUpAWarningCloses() throws Exception {
		File big = File.createTempFile("big", ".png");
		try (FileOutputStream out = new FileOutputStream(big)) {
			// 1024 × 1024 + 1 bytes is one byte over 1 MiB, just past the limit the message names.
			out.write(new byte[1024 * 1024 + 1]);
		}
		BugTagActivity tagging = pick(big);
		assertEquals("图片大小超过1.0M", texts(latestDialog()).get(0));
		assertTrue(tagging.isFinishing());

		// a file that doesn't decode, and a pick with no path
		for (File file : new File[] {File.createTempFile("empty", ".png"), null}) {
			BugTagActivity failed = pick(file);
			assertEquals("图片打开失败，请检查权限！", texts(latestDialog()).get(0));
			// An empty file fails to decode and a null path gives nothing to open; both end with
			// the same message and close the page.
			assertTrue(failed.isFinishing());
		}

		// Half the width and a third of the height don't match the screen, so the warning shows
		// and giving up closes the page.
		BugTagActivity other = pick(image(ScreenUtil.width() / 2, ScreenUtil.height() / 3));
		clickText(latestDialog(), "放弃");
		assertTrue(other.isFinishing());
	}

	@Test
	public void submitRefusesATagPastThePickedImage() throws Exception {
		// a narrow image is fitted to the screen's height, centred, half the screen wide
		BugTagActivity tagging = pick(image(ScreenUtil.width() / 2, ScreenUtil.height()));
		clickText(latestDialog(), "继续");
		View layout = tagging.findViewById(ResourceUtil.getViewId(app, "mta_bugtag_layout"));
		// Fitted to the screen's height and centred, the image spans from a quarter to three
		// quarters of the width, so x = 0.9 × width lies past its right edge.
		touch(layout, ScreenUtil.width() * 0.9f, 100);
		describe(latestDialog(), "past the image");
		// The panel's add-tag button submits the tags.
		panel.findViewById(ResourceUtil.getViewId(app, "mta_img_addtag")).performClick();
		idle();
		assertEquals("存在越界标签！", texts(latestDialog()).get(0));
		// The refusal keeps the tag views up.
		assertNotEquals(0, FloatService.getInstance().getFloatViews().size());
	}
}
