/*
 * Extends HttpResult with one Sponsor payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class SponsorEntity extends HttpResult{

    private Sponsor data;

    public Sponsor getData() {
        return data;
    }

    public void setData(Sponsor data) {
        this.data = data;
    }
}
