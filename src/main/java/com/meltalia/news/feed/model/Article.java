/*
 * Mutable holder for a list item's name, image URL, summary and author, read and written through
 * plain getters and setters with no validation or derived values.
 */
package com.meltalia.news.feed.model;

public class Article {
    /**
     * With these defaults getImageUrl, getSummary and getAuthor return an empty string until set,
     * while name has none, so getName returns null until setName runs.
     */
    private String imageUrl = "";
    private String name;
    private String summary = "";
    private String author = "";
    private String date = "";
    private String source = "";
    private boolean flag = false;
    private int count;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }
}
