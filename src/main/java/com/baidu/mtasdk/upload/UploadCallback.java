/*
 * Outcome hooks that UploadTask calls on the main thread; both default to doing nothing.
 */
package com.baidu.mtasdk.upload;

public class UploadCallback {

	public void onSuccess() {
	}

	public void onFailure( String responseString, Exception e ) {
	}

}
