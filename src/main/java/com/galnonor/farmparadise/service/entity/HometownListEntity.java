/*
 * Extends HttpResult with a list of Hometown records that is null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class HometownListEntity extends HttpResult {
    private List<Hometown> data;

    public List<Hometown> getData() {
        return data;
    }

    public void setData(List<Hometown> data) {
        this.data = data;
    }
}
