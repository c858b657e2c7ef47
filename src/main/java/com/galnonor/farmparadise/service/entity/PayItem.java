/*
 * Holds one payment option row: an int res, display text and an int type code, all mutable through
 * setters.
 */
package com.galnonor.farmparadise.service.entity;

public class PayItem {
    private int res;
    private String text;
    private int type;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
