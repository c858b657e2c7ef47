/*
 * HttpResult response wrapping one VillageRes as its data, which is null until set.
 */
package com.galnonor.farmparadise.service.entity;

public class VillageResEntity extends HttpResult {
    private VillageRes data;

    public VillageRes getData() {
        return data;
    }

    public void setData(VillageRes data) {
        this.data = data;
    }
}
