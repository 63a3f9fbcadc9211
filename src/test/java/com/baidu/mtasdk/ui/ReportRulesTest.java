/*
 * Tests ReportBuilder.buildTagReport and FloatService marker bookkeeping without tapping the UI.
 * Setup pauses the host and opens BugTagActivity through the panel. addTag creates a marker
 * through the service and sets its info's point. Cases check type and level codes, the gallery
 * coordinate mapping, and renumbering after a removal.
 */
package com.baidu.mtasdk.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.mtasdk.SdkTestBase;
import com.baidu.mtasdk.feedback.BugInfo;
import com.baidu.mtasdk.feedback.ReportBuilder;
import com.baidu.mtasdk.sysinfo.ScreenUtil;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

public class ReportRulesTest extends SdkTestBase {

	@Before
	public void startTagging() {
		host.pause();
		panel.startBugTagActivity(0);
		startedActivity(BugTagActivity.class);
	}

	private BugInfo addTag(int x, int y) {
		service.addView(x, y);
		List<FloatArrowView> views = service.getFloatViews();
		// addView appends, so the newest marker is last. Its point is set here so the report sees
		// exactly (x, y).
		BugInfo info = views.get(views.size() - 1).getInfo();
		info.setX(x);
		info.setY(y);
		return info;
	}

	private static JSONArray reportedTags() throws Exception {
		return new JSONArray((String) ReportBuilder.buildTagReport().get("allTags"));
	}

	@Test
	public void typeAndLevelCodesWithNotApplicableForUnknownOnes() throws Exception {
		// Each row gives the type, the level, the expected type code and the expected level code;
		// unknown names report N/A.
		String[][] cases = {{"TYPE_BUG", "LEVEL_HIGH", "1", "2"}, {"TYPE_TIP", "LEVEL_MIDDLE", "0", "1"},
				{"TYPE_OTHER", "LEVEL_OTHER", "N/A", "N/A"}};
		for (String[] tag : cases) {
			BugInfo info = addTag(10, 10);
			info.setType(tag[0]);
			info.setLevel(tag[1]);
		}
		JSONArray tags = reportedTags();
		for (int i = 0; i < cases.length; i++) {
			assertEquals(cases[i][2], tags.getJSONObject(i).getString("tagType"));
			assertEquals(cases[i][3], tags.getJSONObject(i).getString("tagLevel"));
		}
	}

	@Test
	public void galleryPointsLoseTheImageOffsetAndScaleToTheImagesPixels() throws Exception {
		// With offsetX 40 and an image twice the screen width, tagPointX = (140 − 40) × 2 = 200.
		// Since offsetY is 0 and the height matches the screen, y stays 50.
		BugTagActivity.fromGallery = true;
		BugTagActivity.offsetX = 40;
		BugTagActivity.offsetY = 0;
		BugTagActivity.snapDrawable = new BitmapDrawable(app.getResources(),
				Bitmap.createBitmap(ScreenUtil.width() * 2, ScreenUtil.height(), Bitmap.Config.ARGB_8888));
		addTag(140, 50);
		assertEquals(200, reportedTags().getJSONObject(0).getInt("tagPointX"));
		assertEquals(50, reportedTags().getJSONObject(0).getInt("tagPointY"));
	}

	@Test
	public void removeViewRenumbersTheViewsAfterIt() {
		addTag(10, 10);
		addTag(20, 20);
		addTag(30, 30);
		FloatArrowView last = service.getFloatViews().get(2);
		// Removing index 1 of three shifts the third marker to position 1 and sets its index to 1.
		service.removeView(1);
		assertEquals(2, service.getFloatViews().size());
		assertEquals(0, service.getFloatViews().get(0).index);
		assertEquals(last, service.getFloatViews().get(1));
		assertEquals(1, last.index);
	}
}
