package com.meltalia.news.hd.util;

public interface ResponseParser {
	/**
	 * 解析。
	 * 
	 * @param rsp json字串
	 */
	Object parse(String rsp);
}
