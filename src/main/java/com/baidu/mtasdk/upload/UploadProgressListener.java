/*
 * Forwards each chunk percentage from HttpRequester to the task's main-thread progress handler
 * under channel index 0.
 */
package com.baidu.mtasdk.upload;

final class UploadProgressListener extends ProgressListener {

	final UploadTask task;

	UploadProgressListener( UploadTask task ) {
		this.task=task;
	}

	@Override
	protected void onProgress( int progress ) {
		task.postProgress( new Integer[] { 0, progress } );
	}

}
