/*
 * Receives integer progress values; subclasses either update a dialog or forward the values to
 * UploadTask.
 */
package com.baidu.mtasdk.upload;

public abstract class ProgressListener {

	/**
	 * 
	 * @param progress 进度值（上传时为百分比）
	 */
	protected abstract void onProgress( int progress);
	
}
