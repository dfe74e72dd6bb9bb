/*
 * Performs blocking HTTP POST and GET calls through the Apache HttpClient and folds each outcome
 * into a Response of code, message and result. One shared instance is created lazily. Each call
 * builds its own client and shuts it down afterwards, so no connection state carries between
 * calls. A POST reads code, message and result out of the server's JSON reply, while a GET returns
 * the raw body with code 0. A non-200 status yields -1 and any thrown exception yields -2.
 */
package com.qualefen.tv.network;

import android.net.ConnectivityManager;

import com.qualefen.tv.MyApplication;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SyncRequestHelper {
	@SuppressWarnings("unused")
	private ConnectivityManager cManager;
	private static SyncRequestHelper sInstance = null;

	/**
	 * Synchronized on the class so two threads calling at once cannot both create an instance.
	 */
	public static synchronized SyncRequestHelper getInstance() {
		if (sInstance == null) {
			sInstance = new SyncRequestHelper();
			sInstance.cManager = (ConnectivityManager) MyApplication
					.getInstance().getSystemService(
							MyApplication.CONNECTIVITY_SERVICE);
		}
		return sInstance;
	}

	/**
	 * Both limits are in milliseconds: 30 * 1000 gives 30 seconds to connect and 30 seconds of
	 * socket silence before a timeout exception, which ends in the -2 branch.
	 */
	private static int timeoutConnection = 30 * 1000;
	private static int timeoutSocket = 30 * 1000;
	public String ResponseCodeType = HTTP.UTF_8;
	public String RequestCodeType = HTTP.UTF_8;

	public Response post(String url, String json) {

		if (!SystemHelper.CheckNetState()) {
		}

		// The success, non-200 and exception paths below each assign this, so it is never returned
		// unset.
		Response response;
		HttpPost httpRequest = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();

		try {
			httpRequest.setHeader("Content-Type", "application/json");
			// The Authorization value is computed from the request URL itself, so it is recomputed
			// for every call.
			String head = SystemHelper.getHttpHeaderAuthorization(url);
			httpRequest.setHeader("Authorization", head);
			httpRequest.setEntity(new StringEntity(json, HTTP.UTF_8));
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			// Turns off Expect: 100-continue so the body goes out with the headers instead of
			// waiting for an interim reply from the server.
			params.setParameter("http.protocol.expect-continue", false);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only 200 counts as success; any other status, including other 2xx codes, takes the
			// -1 branch.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println(strResult);
					// 解析返回的returncode、message、result
					JSONObject jsonObject = new JSONObject(strResult);
					// A reply such as {"returncode":1,"message":"ok","result":"x"} becomes
					// Response(1, "ok", "x"); a missing key or a body that is not JSON throws and
					// is reported as -2.
					int returncode = jsonObject.getInt("returncode");
					String message = jsonObject.getString("message");
					String result = jsonObject.getString("result");
					response = new Response(returncode,message, result);
			}
			else
			{
				response = new Response(-1, "网络错误","");
				 System.err.println(httpResponse.getStatusLine()
				 .getStatusCode());
			}

		} catch (Exception e) {
			// Here the result carries the exception text rather than a server payload.
			response = new Response(-2, "网络错误",e.toString());
			e.printStackTrace();
		} finally {
			// Runs on every path and releases the per-call client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Unlike post, this sends no Authorization header and no body.
	 */
	public Response get(String url) {
		
		if (!SystemHelper.CheckNetState()) {
		}
		Response response;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();

		try {
			httpGet.setHeader("Content-Type", "application/json");
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			params.setParameter("http.protocol.expect-continue", false);
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				// The body is not parsed here: the whole text becomes the result, with code 0 on
				// this path.
				response = new Response(0,"请求成功",strResult);

			}
			else
			{
				response = new Response(-1, "网络错误","");
				System.err.println(httpResponse.getStatusLine()
				.getStatusCode());
			}
		} catch (Exception e) {
			response = new Response(-2, "网络错误",e.toString());
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}
}
