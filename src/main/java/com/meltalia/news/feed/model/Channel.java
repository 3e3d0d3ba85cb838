/*
 * Serializable contact record of a name, address, phone and email with plain accessors and no
 * validation.
 */
package com.meltalia.news.feed.model;

import java.io.Serializable;

public class Channel implements Serializable {
    /**
     * name and phone can only be written here; email and address can be both read and written.
     */
    private String name;
    private String address;
    private String phone;
    private String email;

    public String getEmail() {
        return email;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getAddress() {
        return address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setAddress(String address) {
        this.address = address;
    }
}
