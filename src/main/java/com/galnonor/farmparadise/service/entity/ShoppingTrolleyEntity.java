/*
 * Extends HttpResult with one ShoppingTrolley payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class ShoppingTrolleyEntity extends HttpResult{
    private ShoppingTrolley data;

    public ShoppingTrolley getData() {
        return data;
    }

    public void setData(ShoppingTrolley data) {
        this.data = data;
    }
}
