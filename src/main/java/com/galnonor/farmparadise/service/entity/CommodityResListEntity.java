/*
 * Extends HttpResult with a list of CommodityRes records; the list has no initialiser, so it is
 * null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class CommodityResListEntity extends HttpResult {
    private List<CommodityRes> data;

    public List<CommodityRes> getData() {
        return data;
    }

    public void setData(List<CommodityRes> data) {
        this.data = data;
    }
}
