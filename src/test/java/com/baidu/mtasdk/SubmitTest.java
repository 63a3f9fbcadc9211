/*
 * Drives a bug report from tagging to upload against a local FeedbackServer that writes each
 * accepted report into a temp directory. Setup points MtaConfig.uploadUrl at that server, pauses
 * the host and clicks the add-tag button to open BugTagActivity. submit() clicks the same button
 * again and polls the newest dialog for an outcome. Tests read back the saved JSON to check tag
 * fields, codes, identity and the screenshot. They also cover keepRunning, a too-short
 * description, no network and a refused upload, where no file is written.
 */
package com.baidu.mtasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.sysinfo.UserInfo;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.ui.LoadDialog;
import com.baidu.mtasdk.util.ResourceUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import feedback.FeedbackServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Uses Robolectric's native graphics so bitmaps hold real pixels, which the screenshot check below
 * relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitTest extends SdkTestBase {
	private static final String SUCCESS = "上报成功！";
	private static final String FAILURE = "抱歉，上传失败！请重试";

	private FeedbackServer server;
	private Path reports;
	private BugTagActivity tagging;

	@Before
	public void startServer() throws IOException {
		reports = Files.createTempDirectory("reports");
		// Port 0 lets the system choose a free port, which port() reads back for the upload URL.
		server = new FeedbackServer(0, reports);
		MtaConfig.uploadUrl = "http://127.0.0.1:" + server.port() + "/report";
		host.pause();
		panel.findViewById(ResourceUtil.getViewId(app, "mta_img_addtag")).performClick();
		tagging = startedActivity(BugTagActivity.class).get();
	}

	@After
	public void stopServer() {
		server.stop();
		// appKey is static configuration that serverRefusalFailsAndKeepsTheMarkers empties, so it
		// is cleared after every test.
		MtaConfig.appKey = null;
	}

	private void tag(int x, int y, String description) {
		// Taps the tagging layout at (x, y), which opens a detail dialog, then types the
		// description into the newest dialog.
		touch(tagging.findViewById(ResourceUtil.getViewId(app, "mta_bugtag_layout")), x, y);
		describe(latestDialog(), description);
	}

	/** Presses submit and waits for the upload's outcome message; returns it. */
	private String submit() throws InterruptedException {
		// While tagging, the add-tag button acts as submit; TaggingTest shows it carrying the
		// mta_menu_submit icon.
		panel.findViewById(ResourceUtil.getViewId(app, "mta_img_addtag")).performClick();
		idle();
		// Polls up to 200 times with 50 ms sleeps, roughly 10 s, before failing with the dialog's
		// texts.
		for (int i = 0; i < 200; i++) {
			String message = texts(latestDialog()).get(0);
			// A validation message is shown in a dialog that is not a LoadDialog, so it ends the
			// wait even though it is neither upload outcome.
			if (message.equals(SUCCESS) || message.equals(FAILURE) || !(latestDialog() instanceof LoadDialog)) {
				return message;
			}
			Thread.sleep(50);
			idle();
		}
		throw new AssertionError("no answer from the upload: " + texts(latestDialog()));
	}

	private String[] reportFiles() throws IOException {
		try (Stream<Path> files = Files.list(reports)) {
			return files.map(Path::toString).toArray(String[]::new);
		}
	}

	@Test
	public void submitSendsTheTaggedReportToTheServer() throws Exception {
		tag(100, 150, "first tag");
		// The first tag keeps the defaults, reported as type "1" and level "3". This second one
		// toggles the type once and picks 低, reported as "0" and "0".
		touch(tagging.findViewById(ResourceUtil.getViewId(app, "mta_bugtag_layout")), 200, 300);
		Dialog dialog = latestDialog();
		dialog.findViewById(ResourceUtil.getViewId(app, "mta_bug_type")).performClick();
		dialog.findViewById(ResourceUtil.getViewId(app, "mta_bug_level")).performClick();
		// The 250 ms idle lets the level page appear before its entry is clicked.
		idleFor(250);
		clickText(dialog.findViewById(ResourceUtil.getViewId(app, "mta_buglevelpage")), "低");
		describe(dialog, "second tag");

		assertEquals(SUCCESS, submit());
		String[] files = reportFiles();
		assertEquals(1, files.length);
		JsonObject report = JsonParser.parseString(Files.readString(new File(files[0]).toPath())).getAsJsonObject();
		// allTags holds the array as a JSON string, so it is parsed a second time.
		JsonArray tags = JsonParser.parseString(report.get("allTags").getAsString()).getAsJsonArray();
		assertEquals(2, tags.size());
		JsonObject first = tags.get(0).getAsJsonObject();
		assertEquals(100, first.get("tagPointX").getAsInt());
		assertEquals(150, first.get("tagPointY").getAsInt());
		assertEquals("first tag", first.get("tagContent").getAsString());
		assertEquals("1", first.get("tagType").getAsString());
		assertEquals("3", first.get("tagLevel").getAsString());
		JsonObject second = tags.get(1).getAsJsonObject();
		assertEquals("second tag", second.get("tagContent").getAsString());
		assertEquals("0", second.get("tagType").getAsString());
		assertEquals("0", second.get("tagLevel").getAsString());
		assertEquals(MtaConfig.appKey, report.get("appKey").getAsString());
		assertEquals(UserInfo.getUid(), report.get("uid").getAsString());
		assertEquals(app.getPackageName(), report.get("pkgName").getAsString());
		byte[] screenshot = Base64.decode(report.get("screenshot").getAsString(), Base64.DEFAULT);
		// 0xFF 0xD8 are the JPEG start-of-image bytes, so the decoded screenshot is a JPEG.
		assertEquals((byte) 0xFF, screenshot[0]);
		assertEquals((byte) 0xD8, screenshot[1]);

		LoadDialog progress = null;
		// Takes the last LoadDialog among every dialog shown, the upload progress dialog, to check
		// its final text and that it was dismissed.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof LoadDialog) {
				progress = (LoadDialog) shown;
			}
		}
		TextView progressText = progress.findViewById(ResourceUtil.getViewId(app, "mta_load_dialog_text"));
		assertEquals("上传进度：100%", progressText.getText().toString());
		assertFalse(progress.isShowing());
		assertTrue(tagging.isFinishing());
		assertFalse(FloatService.getInstance().hasFloatViews());
	}

	@Test
	public void keepRunningLeavesTheTagsOpenAfterSuccess() throws Exception {
		// With keepRunning set, a successful upload leaves the activity open and the markers in
		// place.
		MtaConfig.keepRunning = true;
		tag(100, 150, "first tag");
		assertEquals(SUCCESS, submit());
		assertEquals(1, reportFiles().length);
		assertFalse(tagging.isFinishing());
		assertTrue(FloatService.getInstance().hasFloatViews());
	}

	@Test
	public void shortDescriptionStopsTheSubmitAndNothingIsSent() throws Exception {
		tag(100, 150, "abcd");
		// "abcd" has four characters, so the submit is rejected before upload and submit() returns
		// the validation text.
		assertEquals("描述不能短于5字符！", submit());
		assertEquals(0, reportFiles().length);
	}

	@Test
	public void noNetworkFailsAndNothingIsSent() throws Exception {
		tag(100, 150, "first tag");
		// Clearing the active network makes the upload fail, and no report reaches the directory.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(FAILURE, submit());
		assertEquals(0, reportFiles().length);
	}

	@Test
	public void serverRefusalFailsAndKeepsTheMarkers() throws Exception {
		tag(100, 150, "first tag");
		// without an app key the server answers 400
		MtaConfig.appKey = "";
		assertEquals(FAILURE, submit());
		assertEquals(0, reportFiles().length);
		// After the refused upload, the single marker is still listed and visible.
		assertEquals(1, FloatService.getInstance().getFloatViews().size());
		assertEquals(View.VISIBLE, FloatService.getInstance().getFloatViews().get(0).getVisibility());
		assertFalse(tagging.isFinishing());
	}
}
