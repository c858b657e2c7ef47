/*
 * An image row of the issue detail list holding one URL. getItemType always reports type 2 so the
 * multi-type adapter picks the image layout.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueDetailListImageEntity extends IssueDetailListBaseEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
