/*
 * Extends HttpResult with one Hometown payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class HometownEntity extends HttpResult{
    private Hometown data;

    public Hometown getData() {
        return data;
    }

    public void setData(Hometown data) {
        this.data = data;
    }
}
