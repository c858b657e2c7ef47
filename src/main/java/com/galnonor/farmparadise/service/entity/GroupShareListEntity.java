/*
 * Extends HttpResult with a list of GroupShare records that is null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class GroupShareListEntity extends HttpResult {
    private List<GroupShare> data;

    public List<GroupShare> getData() {
        return data;
    }

    public void setData(List<GroupShare> data) {
        this.data = data;
    }
}
