/*
 * Callback that JsonTask runs on the main thread just before its background request starts.
 */
package com.meltalia.news.hd.util;

public interface PreExecuteListener {
	/**
	 * 执行前监听。
	 */
	void onPreExecute();
}
