/*
 * Pairs a resource URL with an int type code. Both can be read and replaced, and type reads 0
 * until set.
 */
package com.galnonor.farmparadise.service.entity;

public class ResEntity {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
