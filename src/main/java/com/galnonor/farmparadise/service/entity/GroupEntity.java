/*
 * Extends HttpResult with one Group payload behind accessors.
 */
package com.galnonor.farmparadise.service.entity;

public class GroupEntity extends HttpResult{
    private Group data;

    public Group getData() {
        return data;
    }

    public void setData(Group data) {
        this.data = data;
    }
}
