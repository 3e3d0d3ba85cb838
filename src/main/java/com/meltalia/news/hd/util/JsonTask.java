/*
 * AsyncTask that POSTs form parameters to a URL off the main thread and hands the body string to a
 * ResponseParser on the main thread. The optional PreExecuteListener runs first, then
 * doInBackground delegates to requestInBackground. That method returns the body for a 200 reply
 * and null for any failure, and it publishes progress to show a failure toast when the status is
 * not 200. onPostExecute passes the result, which may be null, to onResult. A static helper also
 * parses a string into a JSONObject, returning null on bad input.
 */
package com.meltalia.news.hd.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private PreExecuteListener listener;
	private String url;
	private List<NameValuePair> params;
	private ResponseParser parser;
	/**
	 * Nothing in this class sets it to false; when false, requestInBackground skips the request
	 * and returns null.
	 */
	private boolean enabled = true;

	/**
	 * Without a listener, onPreExecute only calls the superclass.
	 */
	public JsonTask(Context context, String url, List<NameValuePair> params, ResponseParser parser) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.parser = parser;
	}

	public JsonTask(Context context, String url, List<NameValuePair> params, PreExecuteListener listener,
			ResponseParser parser) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.listener = listener;
		this.parser = parser;
	}

	/**
	 * 返回结果。
	 */
	protected String requestInBackground(Void... args) {
		String result = null;
		if (enabled) {
			try {
				// The client comes from HttpClientFactory and is not shut down here.
				HttpClient client = HttpClientFactory.getHttpClient();

				HttpPost request = new HttpPost(url);
				// Null params send a POST with no body, while an empty list sends an empty form
				// body.
				if (params != null) {
					request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				}
				HttpResponse response = client.execute(request);
				// 状态码不为200时在主线程提示请求失败，结果为 null
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// publishProgress with no values triggers onProgressUpdate on the main thread,
					// which shows the failure toast; result stays null.
					publishProgress();
				} else if (response != null) {
					result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				}
			} catch (ClientProtocolException e) {
				// Every exception is logged and swallowed, so network failures also end with a
				// null result, but without the failure toast.
				Log.e("JsonTaskUtil", e.toString());
			} catch (IOException e) {
				Log.e("JsonTaskUtil连接失败", e.toString());
			} catch (Exception e) {
				Log.e("JsonTaskUtil", e.toString());
			}
		}
		return result;
	}

	protected void onResult(String iData) {
		if (parser != null) {
			parser.parse(iData);
		} else {
			// Reached only when no parser was given.
			Toast.makeText(context, "超时", 5).show();
		}

		super.onPostExecute(iData);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(Void... params) {
		return requestInBackground(params);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		// Runs on the main thread after publishProgress, so showing a Toast is allowed here.
		Toast.makeText(context, "请求失败", 5).show();
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		// Runs on the main thread before doInBackground starts.
		if (listener != null) {
			listener.onPreExecute();
		}
		super.onPreExecute();
	}

	public static JSONObject parseJsonObject(String tmpString) {
		JSONObject jsonObject = null;
		try {
			// Malformed input is logged and yields null.
			jsonObject = new JSONObject(tmpString);
		} catch (Exception e) {
			Log.e("JsonTaskUtil", e.getMessage());
		}
		return jsonObject;
	}

}
