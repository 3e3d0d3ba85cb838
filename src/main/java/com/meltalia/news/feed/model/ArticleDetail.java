/*
 * Serializable, mutable record of one article's full detail: title, summary, body content, link
 * and share URL, cover and picture, author, source, category, tag, times and counters. No method
 * validates, derives or combines values; each getter returns what its field last held from a
 * setter, deserialization or its initializer.
 */
package com.meltalia.news.feed.model;

import java.io.Serializable;

public class ArticleDetail implements Serializable {
    /**
     * liked and favorited start false explicitly; the other fields take Java defaults, so strings
     * read null and counters zero until assigned.
     */
    private boolean liked = false;
    private String pubDate;
    private boolean favorited = false;
    private String picture;
    private String content;
    private String category;
    private String link;
    private String author;
    private String source;
    private String cover;
    private String summary;
    private String shareUrl;
    /**
     * id and likes have getters only, so they read zero unless the object is deserialized; clicks,
     * replies, pubDate, time, category, picture, author and shareUrl have setters but no getters.
     */
    private int id;
    private String time;
    private String tag;
    private String title;
    private int replies;
    private int clicks;
    private int likes;

    public int getId() {
        return id;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setReplies(int replies) {
        this.replies = replies;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getLink() {
        return link;
    }



    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getLikes() {
        return likes;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
}
