/*
 * Forwards each value from the response-reading loop to the task's main-thread progress handler
 * under channel index 1.
 */
package com.baidu.mtasdk.upload;

final class SecondaryProgressListener   extends ProgressListener {

	final UploadTask task;

	SecondaryProgressListener( UploadTask task ) {
		this.task=task;
	}

	@Override
	protected void onProgress( int progress ) {
		task.postProgress( new Integer[] { 1, progress } );
	}

}
