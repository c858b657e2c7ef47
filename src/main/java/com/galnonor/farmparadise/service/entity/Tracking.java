/*
 * Holds a tracking name and number as text, with a boxed order id that may be null.
 */
package com.galnonor.farmparadise.service.entity;

public class Tracking {
    private String name;
    private String number;
    private Long orderId;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Long getOrderId() {
        return orderId;
    }
}
