/*
 * Holds read-only sponsor data: two long time values, a sponsor id and a list of UserEntity. This
 * class does not fix the time unit.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class Sponsor {
    private long expireTime;
    private long endTime;
    private long sponsorId;
    private List<UserEntity> userMessageList;

    public long getExpireTime() {
        return expireTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSponsorId() {
        return sponsorId;
    }

    public List<UserEntity> getUserMessageList() {
        return userMessageList;
    }
}
