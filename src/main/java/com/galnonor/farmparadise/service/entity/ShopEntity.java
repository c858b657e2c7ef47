/*
 * Extends HttpResult with a single Shop in its data field.
 */
package com.galnonor.farmparadise.service.entity;

public class ShopEntity extends HttpResult {
    private Shop data;

    public Shop getData() {
        return data;
    }
}
