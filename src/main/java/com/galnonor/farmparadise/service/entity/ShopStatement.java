/*
 * Holds one statement line: creation time, description and amount, all as read-only strings with
 * no parsing.
 */
package com.galnonor.farmparadise.service.entity;

public class ShopStatement {
    private String createAt;
    private String description;
    private String amount;

    public String getCreateAt() {
        return createAt;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }
}
