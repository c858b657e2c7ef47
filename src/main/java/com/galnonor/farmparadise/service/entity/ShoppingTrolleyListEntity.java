/*
 * Extends HttpResult with a list of ShoppingTrolley records; the list has no initialiser and is
 * null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class ShoppingTrolleyListEntity extends HttpResult{
    private List<ShoppingTrolley> data;

    public List<ShoppingTrolley> getData() {
        return data;
    }

    public void setData(List<ShoppingTrolley> data) {
        this.data = data;
    }
}
