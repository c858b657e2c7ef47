/*
 * Extends HttpResult with a single Order in its data field.
 */
package com.galnonor.farmparadise.service.entity;

public class OrderEntity extends HttpResult {
    private Order data;

    public Order getData() {
        return data;
    }
}
