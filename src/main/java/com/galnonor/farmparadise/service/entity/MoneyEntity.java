/*
 * Extends HttpResult with one Money payload behind accessors.
 */
package com.galnonor.farmparadise.service.entity;

public class MoneyEntity extends HttpResult{
    private Money data;

    public Money getData() {
        return data;
    }

    public void setData(Money data) {
        this.data = data;
    }
}
