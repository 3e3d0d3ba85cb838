/*
 * Plain holder for a label, a code and a url set through setters; only url has a getter.
 */
package com.meltalia.news.feed.adapter;

public class NewsColumn {

	private String label;
	private String code;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
