/*
 * Links a user to a village. type and userId are boxed and may be null to mean unset, while
 * villageId is a primitive that reads 0 until set.
 */
package com.galnonor.farmparadise.service.entity;

public class Hometown {
    private Integer type;
    private long villageId;
    private Long userId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public long getVillageId() {
        return villageId;
    }

    public void setVillageId(long villageId) {
        this.villageId = villageId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
