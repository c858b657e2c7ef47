/*
 * Extends HttpResult with one Centimetre payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class CentimetreEntity extends HttpResult{
    private Centimetre data;

    public Centimetre getData() {
        return data;
    }

    public void setData(Centimetre data) {
        this.data = data;
    }
}
