/*
 * Holds a type, a status and two ids as primitives that default to 0 until set. Only status has a
 * getter, so the other values are set but never read back in this class.
 */
package com.galnonor.farmparadise.service.entity;

public class Attention {
    private int type;
    private int status;
    private long passivityId;
    private long accordId;

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPassivityId(long passivityId) {
        this.passivityId = passivityId;
    }

    public void setAccordId(long accordId) {
        this.accordId = accordId;
    }
}
