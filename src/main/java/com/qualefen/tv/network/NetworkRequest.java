/*
 * Wraps an HttpRequest so callers get results through a RequestCallback, keyed by the request code
 * they passed in. A success response with code 109 triggers a background fetch of the server time,
 * stores the local-minus-server gap in a shared static, and then reissues the original request on
 * the handler's thread. Responses with code 1103 or 1104 reach no callback. Errors are turned into
 * code -1 for JSON errors and -2 for network errors, each with a message.
 */
package com.qualefen.tv.network;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.qualefen.tv.MyApplication;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.volley.HttpRequest;
import com.qualefen.tv.volley.RequestError;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.volley.entity.SourceRequest;

/**
 * 发起一个网络请求
 */
public class NetworkRequest {
	/**
	 * Built once in the constructor and reused for every request, including requests replayed
	 * after a 109 response.
	 */
	private HttpRequest httpRequest;
	private RequestCallback callback;
	/**
	 * Milliseconds by which the local clock is ahead of the server, negative if it is behind; it
	 * stays 0 until a 109 response leads to a successful time fetch.
	 */
	public static long gLocalTimeGap = 0;
	/**
	 * Runs on the looper of the thread that built this object; msg.what carries the request code
	 * and msg.obj the original SourceRequest.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			requestAgain((SourceRequest) msg.obj, msg.what);
		}
	};
	/**
	 * Construct on a thread that has a Looper, normally the main thread: the handler field is
	 * initialized before this body runs, and Handler's no-argument constructor needs one.
	 */
	public NetworkRequest(RequestCallback callback) {
		this.callback = callback;
		httpRequest = new HttpRequest(MyApplication.getInstance().getApplicationContext(), new HttpRequest.RequestListener() {

			@Override
			public void onRequestSucceed(SourceRequest src, String url, int requestCode, Response response, Object... objs) {
				// For 109 the caller is not notified; only the reissued request's result reaches
				// the callback, and a reissued request that again gets 109 repeats the cycle.
				if (response.getCode() == 109) {
					resetLocalTimetamp(src,requestCode);
				}else if (response.getCode() != 1103 && response.getCode() != 1104) {
					NetworkRequest.this.callback.onRequestSucceed(requestCode, url, response, objs);
				}
			}
			@Override
			public void onRequestError(SourceRequest src, String url, int requestCode, RequestError requestError, Object... objs) {
				// Error values other than these two fall through without notifying the caller.
				switch (requestError) {
				case JSON_ERROR:
					NetworkRequest.this.callback.onRequestError(requestCode, url, -1, "数据解析错误!", objs);
					break;

				case NETWORK_ERROR:
					NetworkRequest.this.callback.onRequestError(requestCode, url, -2, "网络错误!", objs);
					break;
				}
			}

		});
	}
	private void resetLocalTimetamp(final SourceRequest src, final int requestCode){
		new Thread(){
			@Override
			public void run() {
				// Blocking call, which is why this work runs on its own thread rather than the
				// caller's.
				Response resp = SyncRequestHelper.getInstance().get("http://www.app.example");
				// The gap changes only when the code is 0 and the data parses as a long; otherwise
				// the old gap stays, but the request is still reissued below.
				if (resp.getCode() == 0) {
					try {
						long serverTimestamp = Long.parseLong(resp.getData().toString());
						long localTimestamp = System.currentTimeMillis();
						// Example: local time 1,000,500 and server time 1,000,000 give a gap of
						// 500.
						gLocalTimeGap =  localTimestamp - serverTimestamp;

					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Posted whether or not the time fetch succeeded, so the original request is
				// replayed with its original request code.
				NetworkRequest.this.handler.obtainMessage(requestCode, src).sendToTarget();
			}
		}.start();
	}

	/**
	 * Replays with the stored method, url, params, parser class and extra objects, so the caller's
	 * callback sees the same requestCode and objs.
	 */
	private void requestAgain(SourceRequest src, int requestCode){
		httpRequest.doRequest(src.getRequstType(), requestCode, src.getUrl(), src.getParams(), src.getParserClazz(), src.getObjs());
	}

	public interface RequestCallback {
		void onRequestSucceed(int requestCode, String url, Response response, Object... objs);

		void onRequestError(int requestCode, String url, int code, String errMsg, Object... objs);
	}

	/**
	 * The four do*Request methods differ only in HTTP method; requestCode and objs go to
	 * HttpRequest, whose listener passes them back to the callback.
	 */
	public void doGetRequest(int requestCode, String url, StringHashMap params, Class<?> entityType, Object... objs) {
		httpRequest.doRequest(Request.Method.GET, requestCode, url, params, entityType, objs);
	}

	public void doPostRequest(int requestCode, String url, StringHashMap params, Class<?> entityType, Object... objs) {
		httpRequest.doRequest(Request.Method.POST, requestCode, url, params, entityType, objs);
	}

	public void doPutRequest(int requestCode, String url, StringHashMap params, Class<?> entityType, Object... objs) {
		httpRequest.doRequest(Request.Method.PUT, requestCode, url, params, entityType, objs);
	}

	public void doDeleteRequest(int requestCode, String url, StringHashMap params, Class<?> entityType, Object... objs) {
		httpRequest.doRequest(Request.Method.DELETE, requestCode, url, params, entityType, objs);
	}
}
