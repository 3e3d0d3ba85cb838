package com.meltalia.news.hd.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

public class JsonArrayUtils {

	/**
	 * json字串解析方法。 如果异常，返回null。
	 * 
	 * @param context 上下文
	 * @param content 解析内容
	 * @return json数组
	 */
	public static final JSONArray parseJsonArray(Context context, String content) {
		JSONArray json = null;
		try {
			json = new JSONArray(content);
		} catch (Exception e) {
			Log.e("异常信息。。。。", e.getMessage());
		}
		return json;
	}
}
