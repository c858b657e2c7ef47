/*
 * A write-only feedback message: content, a phone number, a content URL and the user id are set
 * but never read in this class. userId defaults to 0 until set.
 */
package com.galnonor.farmparadise.service.entity;

public class Feedback {
    private String content;
    private String phone;
    private String contentUrl;
    private long userId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
