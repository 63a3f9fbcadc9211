/*
 * Starts a bug-report upload from the UI. The tag report is serialized to JSON, encrypted and
 * posted to the configured URL, while a load dialog shows the progress and later the outcome.
 */
package com.baidu.mtasdk.upload;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.MtaSDK;
import com.baidu.mtasdk.feedback.ReportBuilder;
import com.baidu.mtasdk.ui.LoadDialog;
import com.baidu.mtasdk.util.AesCrypto;
import com.baidu.mtasdk.util.JsonUtils;

/**
 * 上传类
 */

public final class Uploader {

	public static void submit() {
		
		// 组织内容
		byte[] content =  AesCrypto.encrypt(JsonUtils.mapToJson( ReportBuilder.buildTagReport()));
		// 打开Dialog
		LoadDialog loadDialog = new LoadDialog( MtaSDK.getContext() );
		// The dialog is shown first because the progress listener and the callback built next
		// update and dismiss this same instance.
		loadDialog.show();
		
		// 准备上传请求内容
		DialogUploadCallback callBack = new DialogUploadCallback(loadDialog); // 处理上传完成后的结果反馈
		ProgressDialogListener progressListener = new ProgressDialogListener( loadDialog ); // 处理上传进度
		// Matches the three-character padding that ProgressDialogListener uses for 0.
		loadDialog.setText("上传进度：  0%");
		
		// 请求上传URL
		String requestUri = MtaConfig.getUploadUrl();
		
		// 发起bug上传请求任务
		UploadRequest uploadRequest = new UploadRequest( requestUri, "POST", content,
				callBack, progressListener );
		UploadTask uploadTask = new UploadTask();
		try { // 优先使用自有线程池并行执行
			uploadTask.executeOnExecutor( ThreadPoolHolder.getExecutor(),
					uploadRequest);
		} catch ( NoSuchMethodError e ) { // 系统不支持 executeOnExecutor 时回退
			uploadTask.execute(uploadRequest);
		}
		
	}
	
}
