/*
 * HttpResult response whose data is a list of Village records; that list is null, not empty, until
 * set.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class VillageListEntity extends HttpResult {

    private List<Village> data;

    public List<Village> getData() {
        return data;
    }

    public void setData(List<Village> data) {
        this.data = data;
    }


}
