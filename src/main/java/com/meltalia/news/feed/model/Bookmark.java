/*
 * Serializable title and URL pair with plain accessors; both start null and nothing checks or
 * normalizes the URL.
 */
package com.meltalia.news.feed.model;

import java.io.Serializable;

public class Bookmark implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
