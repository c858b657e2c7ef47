package com.galnonor.farmparadise.service.entity;

/**
 * A tile of the shop management menu: icon, label and the action type.
 */
public class ServerManagerItem {
    private int res;
    private String title;
    private int type;

    public ServerManagerItem(int res, String title, int type) {
        this.res = res;
        this.title = title;
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
