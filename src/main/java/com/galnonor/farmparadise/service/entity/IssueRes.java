/*
 * Holds one resource link of an issue plus a description; it is Serializable, so it can travel
 * inside IssueVo's resUrls list.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class IssueRes implements Serializable {
    private String url;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
