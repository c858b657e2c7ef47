/*
 * Extends HttpResult with a list of CommodityType records; the list has no initialiser, so it is
 * null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class CommodityTypeListEntity extends HttpResult{
    private List<CommodityType> data;

    public List<CommodityType> getData() {
        return data;
    }

    public void setData(List<CommodityType> data) {
        this.data = data;
    }
}
