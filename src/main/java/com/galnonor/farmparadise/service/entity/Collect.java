/*
 * The collect state of one commodity for one user. The id can only be read, commodityId and userId
 * can only be written, and collectStatus both. All are primitives defaulting to 0.
 */
package com.galnonor.farmparadise.service.entity;

public class Collect {
    private long id;
    private int collectStatus;
    private long commodityId;
    private long userId;

    public long getId() {
        return id;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
