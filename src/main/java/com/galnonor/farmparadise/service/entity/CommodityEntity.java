/*
 * Extends HttpResult with one Commodity payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class CommodityEntity extends HttpResult{
    private Commodity data;

    public Commodity getData() {
        return data;
    }

    public void setData(Commodity data) {
        this.data = data;
    }
}
