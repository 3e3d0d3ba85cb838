/*
 * Worker thread that performs one blocking post and then signals the request's handler, so
 * completion reaches the listener on the handler's thread.
 */
package com.meltalia.news.hd.net;

import java.util.Map;

class RequestThread extends Thread {
	final ApiRequest request;
	final Map params;
	final String url;

	RequestThread(ApiRequest apiRequest, Map map, String url) {
		this.request = apiRequest;
		this.params = map;
		this.url = url;
	}

	public void run() {
		// post catches every Exception, so the completion message below is sent after both success
		// and failure.
		request.post(params, url);
		request.handler.sendEmptyMessage(0);
	}

}
