/*
 * Serializable profile record of nickname, headline, signature, location, website, avatar and age,
 * accessed only through plain getters and setters that store and return values unchanged.
 */
package com.meltalia.news.feed.model;

import java.io.Serializable;

/**
 * Serializable profile record. age has only a getter, so it reads zero unless deserialized; avatar
 * has a setter but no getter.
 */
public class Column implements Serializable {
    /**
     * Every string field starts null, so each string getter returns null until its setter runs or
     * the object is deserialized.
     */
    private String avatar;
    private String website;
    private String headline;
    private String signature;
    private String location;
    private String nickname;
    private int age;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public int getAge() {
        return age;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getWebsite() {
        return website;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
