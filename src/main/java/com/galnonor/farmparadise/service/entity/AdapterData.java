/*
 * Pairs a public int type tag with an untyped Object payload.
 */
package com.galnonor.farmparadise.service.entity;

public class AdapterData {
    public int type;
    public Object data;

    public AdapterData(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
