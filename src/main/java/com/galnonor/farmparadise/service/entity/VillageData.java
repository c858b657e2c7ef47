/*
 * HttpResult response wrapping a single Village as its data, which is null until set.
 */
package com.galnonor.farmparadise.service.entity;

public class VillageData extends HttpResult {
    private Village data;

    public Village getData() {
        return data;
    }

    public void setData(Village data) {
        this.data = data;
    }
}
