/*
 * Extends HttpResult with one Attention payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class AttentionEntity extends HttpResult{
    private Attention data;

    public Attention getData() {
        return data;
    }

    public void setData(Attention data) {
        this.data = data;
    }
}
