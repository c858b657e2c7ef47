/*
 * A read-only cash entry: description, time and price as Strings, plus an int type. Nothing here
 * assigns them, so they keep null or 0 defaults.
 */
package com.galnonor.farmparadise.service.entity;

public class Cash {
    private String description;
    private String crateAt;
    private String price;
    private int type;

    public String getDescription() {
        return description;
    }

    public String getCrateAt() {
        return crateAt;
    }

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}
