/*
 * A read-only holder of one sponsor id, which is 0 unless filled from outside.
 */
package com.galnonor.farmparadise.service.entity;

public class GroupShare {
    private long sponsorId;

    public long getSponsorId() {
        return sponsorId;
    }
}
