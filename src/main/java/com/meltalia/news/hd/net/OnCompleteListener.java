/*
 * Callback run on the handler's thread after a request finishes, whether it succeeded or failed;
 * the outcome is read from the request.
 */
package com.meltalia.news.hd.net;

public interface OnCompleteListener {
	public void onComplete();
}
