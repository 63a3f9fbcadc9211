/*
 * Performs one blocking HTTP request on UploadTask's worker thread and packs the outcome into an
 * HttpResponse instead of throwing. A POST body is streamed in 1024-byte chunks, with a percent
 * reported after each chunk. The response is then read line by line, and each line's length goes
 * to the second listener. IOExceptions and failures while closing are stored on the result, and
 * whatever text was read is set as its response string, empty if nothing arrived.
 */
package com.baidu.mtasdk.upload;

import com.baidu.mtasdk.MtaConfig;
import com.baidu.mtasdk.feedback.ReportBuilder;
import com.baidu.mtasdk.util.LogUtil;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequester {

	/**
	 * Timeouts in milliseconds: up to 15 s to connect and 30 s for each blocking read before an
	 * IOException ends the request.
	 */
	private static int CONNECT_TIMEOUT = 15000;
	private static int READ_TIMEOUT = 30000;
	private static int CHUNKSIZE=1024;

	public static HttpResponse send(
			String requestUrl, String method, byte[] body,
			ProgressListener progressListener,
			ProgressListener secondaryProgressListener ) {
		
		HttpResponse result = new HttpResponse();

		OutputStream out = null;
		BufferedReader in = null;
		HttpURLConnection httpURLConnection = null;
		StringBuffer response = new StringBuffer();
		try {
			URL url = new URL( requestUrl );
			LogUtil.info( requestUrl );
			httpURLConnection = ( HttpURLConnection ) url.openConnection();
			httpURLConnection.setRequestMethod( method );
			httpURLConnection.setRequestProperty( "accept", "*/*" );
			httpURLConnection.setRequestProperty( "connection", "Keep-Alive" );
			httpURLConnection.setRequestProperty( "User-Agent", ReportBuilder.buildAgentString() );
			httpURLConnection.setRequestProperty( "Accept-Charset", "UTF-8" );
			httpURLConnection.setRequestProperty( "appkey", MtaConfig.appKey );
			httpURLConnection.setConnectTimeout( CONNECT_TIMEOUT );
			httpURLConnection.setReadTimeout( READ_TIMEOUT );
			
			// Output is only opened for POST: with it set, a GET would be sent as a POST.
			httpURLConnection.setDoOutput( httpURLConnection.getRequestMethod().toUpperCase().equals( "POST" ) );
			httpURLConnection.setDoInput( true );

			if ( httpURLConnection.getRequestMethod().toUpperCase().equals( "POST" ) ) {
				out = httpURLConnection.getOutputStream();
				if( body.length>0 ){
					int length;
					int percent;
					// Runs body.length/1024 + 1 times, and the last pass writes the remainder. For
					// a 2500-byte body it writes 1024 bytes (40%), 1024 bytes (81%), then 452
					// bytes (100%).
					for( int i=0; i<=body.length/CHUNKSIZE; i++ ){
						length=( ( i+1 )*CHUNKSIZE > body.length ) ? ( body.length%CHUNKSIZE ) : CHUNKSIZE;
						int postStartOffset = i*CHUNKSIZE;
						out.write( body, postStartOffset, length );
						percent = (int)( ( ( postStartOffset+length )*100f )/body.length );
						LogUtil.debug( "doRequest sent: " + ( postStartOffset+length ) + "/" + body.length + "bytes, percent:" + percent );
						// Must be non-null for a POST with a non-empty body; it is called on this
						// worker thread once per chunk.
						progressListener.onProgress( percent );
						out.flush();
					}
				}else{
					out.write( body );
					out.flush();
				}
			}

			// result
			int statusCode = httpURLConnection.getResponseCode();
			// The status is stored before the body is read, so it survives when getInputStream
			// throws, as it does for error statuses; the exception is then recorded too.
			result.setStatusCode( statusCode );
			if ( statusCode != HttpURLConnection.HTTP_OK ) {
				LogUtil.warn(  " Error=== " + statusCode );
			} else {
				LogUtil.info( "Post Success!" );
			}
			in = new BufferedReader( new InputStreamReader( httpURLConnection.getInputStream() ) );
			String line;
			int contentLength = httpURLConnection.getContentLength();
			LogUtil.info( "ContentLength: " + contentLength );
			// readLine drops line terminators, so a newline is appended per line and the trailing
			// one is removed below, keeping multi-line text intact.
			while ( ( line = in.readLine() ) != null ) {
				response.append( line ).append( "\n" );
				// Reports the character count of each line, not a percentage.
				secondaryProgressListener.onProgress(line.length());
			}
			if ( response.length() > 0 ) {
				response.deleteCharAt( response.length() - 1 );
			}
			LogUtil.info( "Server Response: " + response );
		} catch ( IOException e ) {
			result.setException(e);
			LogUtil.error( "err in httpURLConnection: " + e.getMessage() );
		} finally {
			// An exception from disconnecting or closing overwrites any exception stored from the
			// request itself.
			try {
				if ( httpURLConnection != null ) {
					httpURLConnection.disconnect();
				}
				if ( out != null ){
					out.close();
				}
				if ( in != null ){
					in.close();
				}
			} catch ( Exception e ) {
				result.setException(e);
				LogUtil.error( "err in httpURLConnection finally: " + e.getMessage() );
			}
		}
		
		// create response
		result.setResponseString(response.toString());

		LogUtil.info( "response: " + response.toString() );
		
		return result;
	}

}
