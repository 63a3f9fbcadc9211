/*
 * Covers upload progress. HttpRequester.send posts a body to a local FeedbackServer and reports
 * progress to its first listener. ProgressDialogListener writes the percent into a LoadDialog's
 * text view. Recorder keeps every value it receives, so the whole sequence can be compared.
 */
package com.baidu.mtasdk.upload;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.mtasdk.SdkTestBase;
import com.baidu.mtasdk.ui.LoadDialog;
import com.baidu.mtasdk.util.ResourceUtil;

import feedback.FeedbackServer;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UploadRulesTest extends SdkTestBase {

	private static class Recorder extends ProgressListener {
		final List<Integer> values = new ArrayList<>();

		@Override
		protected void onProgress(int progress) {
			values.add(progress);
		}
	}

	private static List<Integer> progressOf(String url, int length) {
		Recorder progress = new Recorder();
		// Only the first listener's recorded values are returned.
		HttpRequester.send(url, "POST", new byte[length], progress, new Recorder());
		return progress.values;
	}

	@Test
	public void bodyGoesOutInKilobyteChunksWithTheirPercent() throws Exception {
		FeedbackServer server = new FeedbackServer(0, Files.createTempDirectory("reports"));
		try {
			String url = "http://127.0.0.1:" + server.port() + "/report";
			// 2500 bytes in 1024-byte chunks: 1024/2500 truncates to 40, 2048/2500 to 81, and the
			// last 452 bytes reach 100.
			assertEquals(Arrays.asList(40, 81, 100), progressOf(url, 2500));
			// an exact multiple ends with an empty pass that reports 100 again
			assertEquals(Arrays.asList(50, 100, 100), progressOf(url, 2048));
		} finally {
			server.stop();
		}
	}

	@Test
	public void progressTextIsPaddedToThreeDigits() {
		LoadDialog dialog = new LoadDialog(app);
		TextView text = dialog.findViewById(ResourceUtil.getViewId(app, "mta_load_dialog_text"));
		ProgressDialogListener listener = new ProgressDialogListener(dialog);
		// The percent is right-aligned in three columns: 5 gets two leading spaces, 42 gets one,
		// and 100 none.
		listener.onProgress(5);
		assertEquals("上传进度：  5%", text.getText().toString());
		listener.onProgress(42);
		assertEquals("上传进度： 42%", text.getText().toString());
		listener.onProgress(100);
		assertEquals("上传进度：100%", text.getText().toString());
	}
}
