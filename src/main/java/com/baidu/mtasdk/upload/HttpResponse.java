/*
 * Holds the outcome of one request: the HTTP status, the response text and any exception caught
 * while sending.
 */
package com.baidu.mtasdk.upload;

public final class HttpResponse {

	private int statusCode;
	private String responseString;
	private Exception exception;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode( int statusCode ) {
		this.statusCode = statusCode;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString( String rsString ) {
		this.responseString = rsString;
	}

	public void setException( Exception e ) {
		this.exception = e;
	}

	public Exception getException() {
		return exception;
	}

	public HttpResponse() {
	}

	public HttpResponse( int statusCode, String responseString ) {
		this.statusCode = statusCode;
		this.responseString = responseString;
	}

	/**
	 * Used when sending failed. Status 0 together with a non-null exception makes UploadTask
	 * report a failure.
	 */
	public HttpResponse( String responseString, Exception e ) {
		this.statusCode = 0;
		this.responseString = responseString;
		this.exception = e;
	}

}
