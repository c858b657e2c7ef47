/*
 * Extends HttpResult with one Collect payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class CollectEntity extends HttpResult{
    private Collect data;

    public Collect getData() {
        return data;
    }

    public void setData(Collect data) {
        this.data = data;
    }
}
