/*
 * Sends an HTTP POST of form parameters on a background thread and reports completion through a
 * Handler. A subclass's request picks the URL and calls requestAsync. requestAsync creates a
 * CallbackHandler for the caller's listener and starts a RequestThread, which calls post and then
 * messages the handler so the listener runs. On a 200 reply the body is parsed as JSON, stored in
 * result and passed to onResponse, where subclasses may set an error message from its content.
 * post never clears result or errorMessage, so values from an earlier request on the same instance
 * stay unless overwritten.
 */
package com.meltalia.news.hd.net;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
	/**
	 * Set by requestAsync before the thread starts; RequestThread sends its completion message to
	 * this handler.
	 */
	Handler handler;
	private String errorMessage = null;
	/**
	 * Starts at 200 and is overwritten with the status of each reply that arrives; it keeps its
	 * last value when a request fails before any reply.
	 */
	private int statusCode = 200;
	private JSONObject result;

	public JSONObject getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	protected void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * The base version always throws; subclasses override it to choose their URL and call
	 * requestAsync.
	 */
	public void request(Map<String, String> params, OnCompleteListener callback) {
		throw new RuntimeException("unimplements method");
	}

	protected void requestAsync(Map<String, String> params, String url, OnCompleteListener callback) {
		// The handler must exist before the thread starts, because RequestThread sends to it right
		// after post returns. A Handler built without a Looper binds to the calling thread's
		// Looper, so the listener runs on the thread that called request.
		handler = new CallbackHandler(this, callback);

		RequestThread requestThread = new RequestThread(this, params, url);
		requestThread.start();
	}

	/**
	 * Hook run on the request thread, only after a 200 reply has parsed as a JSON object; empty
	 * here.
	 */
	protected void onResponse(JSONObject jsonObject) {
	}

	/**
	 * Blocks until the reply is read or the call fails, and runs on RequestThread. It ends with
	 * result set, errorMessage set, or both when onResponse sets an error; the finally block shuts
	 * down the client's connection manager.
	 */
	protected void post(Map<String, String> params, String url) {
		HttpClient httpClient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			int timeoutConnection = 30000;
			// Both the connect timeout and the socket read timeout are 30000 ms, that is 30
			// seconds each.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// 生成连接
			httpClient = new DefaultHttpClient(httpParameters);
			// 设置连接
			HttpPost httpPost = new HttpPost(url);

			// With null or empty params the POST goes out with no body entity.
			if (params != null && !params.isEmpty()) {
				Set<Entry<String, String>> entrys = params.entrySet();

				// 获得参数数据
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : entrys) {
					// Map iteration order sets the field order in the form body; for a HashMap
					// that order is unspecified.
					nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				// 设置参数
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}

			Log.e("com.meltalia.news.hd", "jdoe request: " + url);

			// 获得连接响应
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// 连接响应状态码
			statusCode = httpResponse.getStatusLine().getStatusCode();

			String response;

			// The body is read for every status, so it is logged below even when the status is not
			// 200.
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

			// Any status other than 200, including other 2xx codes, gets the generic busy message
			// and leaves result unchanged.
			if (statusCode != HttpStatus.SC_OK) {
				errorMessage = "服务器繁忙，请稍后重试!";
			} else {
				// A body that is not a JSON object throws JSONException, which is caught below
				// with the parse-failure message; onResponse is then skipped.
				result = new JSONObject(response);
				onResponse(result);
			}

			Log.e("com.meltalia.news.hd", "jdoe response: " + response);

			httpResponse.getEntity().consumeContent();
		} catch (JSONException e) {
			Log.e("com.meltalia.news.hd", "", e);
			errorMessage = "内容解析异常!";
		} catch (HttpHostConnectException e) {
			Log.e("com.meltalia.news.hd", "", e);
			errorMessage = "无法连接到服务器，请确认当前已连接到网络!";
		} catch (ConnectTimeoutException e) {
			Log.e("com.meltalia.news.hd", "", e);
			errorMessage = "连接服务器超时!";
		} catch (Exception e) {
			Log.e("com.meltalia.news.hd", "", e);
			errorMessage = "操作失败!";
		} finally {
			// httpClient is still null when the failure happens before the client is built, and
			// the shutdown is skipped then.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
