/*
 * Closes the upload's load dialog when a report upload ends and tells the user the outcome in a
 * new MtaDialog built on the SDK context. UploadTask calls onSuccess or onFailure on the main
 * thread once the request finishes. On success the float views and bug-tag screen are also torn
 * down unless the SDK is set to keep running. On failure the server text and exception are logged.
 */
package com.baidu.mtasdk.upload;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.service.FloatService;
import com.baidu.mtasdk.ui.BugTagActivity;
import com.baidu.mtasdk.ui.LoadDialog;
import com.baidu.mtasdk.ui.MtaDialog;
import com.baidu.mtasdk.util.LogUtil;

final class DialogUploadCallback extends UploadCallback {
	
	private final LoadDialog loadDialog;

	DialogUploadCallback(LoadDialog loadDialog) {
		
		this.loadDialog = loadDialog;
		
	}

	@Override
	public void onSuccess() {
		
		// 关闭Dialog
		if (loadDialog!=null)
			loadDialog.dismiss();
		
		// 打开提示
		MtaDialog feedbackAlertDialog = new MtaDialog(MtaSDK.getContext());
		feedbackAlertDialog.setMessage("上报成功！");
		feedbackAlertDialog.setPositiveButtonStyle("BLUE");
		feedbackAlertDialog.show();
		
		// 关闭Service注册的浮图
		if(!MtaConfig.keepRunning) {
			// The float views and BugTagActivity are closed only when MtaConfig.keepRunning is false;
			// otherwise they stay open after a successful upload.
			FloatService.getInstance().destroyAll();
			BugTagActivity.exit();
		}
		
	}

	@Override
	public void onFailure(String responseString , Exception e) {
		
		// 关闭Dialog
		if (loadDialog != null)
			loadDialog.dismiss();
		
		// 打开提示
		MtaDialog feedbackAlertDialog = new MtaDialog(MtaSDK.getContext());
		feedbackAlertDialog.setMessage("抱歉，上传失败！请重试");
		feedbackAlertDialog.show();
		
		// 错误日志
		LogUtil.errorWithThrowable(responseString, e);
		
	}

}
