/*
 * Runs one UploadRequest as an AsyncTask: the HTTP work happens in doInBackground on a worker
 * thread, while progress and the final result are delivered on the main thread. Progress travels
 * from HttpRequester through the two forwarding listeners into postProgress as [channel, value]
 * pairs. onProgressUpdate then routes those pairs to the request's own listeners. The request is
 * kept in a field so the main-thread methods can reach its listeners and callback.
 */
package com.baidu.mtasdk.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.mtasdk.util.LogUtil;
import com.baidu.mtasdk.util.NetworkUtils;

import java.net.HttpURLConnection;

public final class UploadTask extends AsyncTask<UploadRequest, Object, HttpResponse> {

	UploadRequest request; //运行时句柄


	private HttpResponse executeRequest( UploadRequest... requests ) {
		
		try {

		// 只运行一个任务
		if ( requests.length != 1 ) {
			throw new IllegalArgumentException();
		}

		// 提交任务
		request = requests[0];

		// 网络状态
		if ( !NetworkUtils.isNetworkAvailable() ) {
			LogUtil.error( "Network not avalible!" );
			// No exception is attached, so onPostExecute treats the -1 status as a failure with
			// empty text.
			return new HttpResponse( -1, "" );
		}

		// 任务地址
		HttpResponse response = null;
		String rUri = request.getUri();
		String rMethod = request.getMethod();

		// 任务属性
		if ( rMethod == null ) {
			rMethod = "POST";
		}
		// Unknown methods fall back to POST: null and "put" both end up as "POST", while "get"
		// becomes "GET".
		rMethod = rMethod.toUpperCase();
		if ( !( rMethod.equals( "GET" ) || rMethod.equals( "POST" ) ) ) {
			rMethod = "POST";
		}
		UploadProgressListener progressListener=new UploadProgressListener( this );
		SecondaryProgressListener secondaryProgressListener=new SecondaryProgressListener( this );

		// 按请求类型运行任务，仅类型 2 会实际发送
		if ( request.getType() == 0 ) {
			
			LogUtil.error( "ERR PARAM TYPE 0" );
			ParamMap headers = new ParamMap();
			if ( request.getHeaders() != null ) {
				headers.putAll( request.getHeaders() );
			}
			
		} else if ( request.getType() == 1 ) {
			
			LogUtil.error( "ERR PARAM TYPE 1" );
			
		} else if ( request.getType() == 2 ) {
			
			response = HttpRequester.send( rUri, rMethod, request.getBody(),
					progressListener, secondaryProgressListener);
			
		}
		
		// For types 0 and 1 the response is still null here, so this call throws and the catch
		// below turns that into a failure response.
		if(!TextUtils.isEmpty(response.getResponseString())){
			return response;				
		}
		
		return response;
		
		} catch (Exception ex) {
			// Gives status 0 with the caught exception, for example the IllegalArgumentException
			// raised for a call with zero or two requests.
			return new HttpResponse("",ex);
		}
		
	}

	// publishProgress 为 protected，供同包的进度监听器调用
	void postProgress( Integer[] values ) {
		publishProgress( (Object[]) values );
	}

	@Override
	protected void onPreExecute() {
	}
	
	// 后台线程
	@Override
	protected HttpResponse doInBackground(
			UploadRequest... requests ) {
		
		return executeRequest(requests);
		
	}

	// 主线程
	@Override
	protected void onProgressUpdate(Object... values) {
		
		if(values.length<2){
			LogUtil.error("onProgressUpdate error: values.length="+values.length);
			return;
		}
		int index = (Integer) values[0];
		int value = (Integer) values[1];
		switch (index) {
		case 0:
			if (request.getProgressListener() != null) {
				request.getProgressListener().onProgress(value);
				
			}
			break;
		case 1:
			if (request.getSecondaryProgressListener() != null) {
				request.getSecondaryProgressListener().onProgress(value);
			}
			break;
		}
		
	}

	// 主线程
	@Override
	protected void onPostExecute(HttpResponse result) {
		
		if (null == request) {
			result = new HttpResponse(0,
					"callBack is null");
		}
		try {
			// Success needs status 200 and no exception. A 200 whose stream failed to close still
			// counts as a failure.
			if (result.getStatusCode() == HttpURLConnection.HTTP_OK
					&& result.getException() == null) {
				request.getCallback().onSuccess();
			} else {
				request.getCallback().onFailure(
						result.getResponseString(),
						result.getException());
			}

		} catch (Throwable t) {
			throw t;
		}
		
	}

}
