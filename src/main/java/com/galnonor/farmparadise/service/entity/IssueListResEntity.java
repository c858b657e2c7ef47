package com.galnonor.farmparadise.service.entity;

/**
 * One picture of an issue in the feed; index is its position among the issue's pictures.
 */
public class IssueListResEntity extends IssueListBaseEntity {
    private int index;
    private String url;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        return VIEW_RES;
    }
}
