/*
 * Handler that runs the caller's completion listener when RequestThread signals that a request has
 * ended. The message content is ignored, and a null listener makes completion a no-op.
 */
package com.meltalia.news.hd.net;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	final ApiRequest request;
	final OnCompleteListener callback;

	CallbackHandler(ApiRequest apiRequest, OnCompleteListener callback) {
		this.request = apiRequest;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback != null) {
			callback.onComplete();
		}
	}

}
