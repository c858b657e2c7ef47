/*
 * One resource attached to a commodity: resType is an int kind and content is its text.
 * commodityId is write-only here, so the link to the commodity is set but never read back.
 */
package com.galnonor.farmparadise.service.entity;

public class CommodityRes {
    private int resType;
    private String content;
    private long commodityId;

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }
}
