/*
 * Describes one upload for UploadTask: the target URI, the method, the body, the callback for the
 * result and the main-thread progress listener.
 */
package com.baidu.mtasdk.upload;

public final class UploadRequest {

	/**
	 * Chooses how UploadTask runs the request. Only 2 leads to an HTTP send, and the constructor
	 * always sets 2.
	 */
	private int type = 0;
	private String uri;
	private String method;
	private ParamMap headers;
	private byte[] body;

	private UploadCallback callback;
	private ProgressListener progressListener;
	private ProgressListener secondaryProgressListener;

	public int getType() {
		return type;
	}

	public String getUri() {
		return uri;
	}

	public String getMethod() {
		return method;
	}

	public ParamMap getHeaders() {
		return headers;
	}

	public UploadCallback getCallback() {
		return callback;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public ProgressListener getSecondaryProgressListener() {
		return secondaryProgressListener;
	}

	public UploadRequest( String uri, String method, byte[] body, UploadCallback callback,
			ProgressListener progressListener ) {
		this.uri = uri;
		this.method = method;
		this.type = 2;
		this.body = body;
		this.callback = callback;
		this.progressListener = progressListener;
		// Channel-1 progress from reading the response therefore reaches no listener.
		this.secondaryProgressListener = null;
	}

	public byte[] getBody() {
		return body;
	}

}
