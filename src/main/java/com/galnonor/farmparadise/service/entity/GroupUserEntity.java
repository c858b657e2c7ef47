/*
 * An HttpResult whose data is a single GroupUser membership.
 */
package com.galnonor.farmparadise.service.entity;

public class GroupUserEntity extends HttpResult {
    private GroupUser data;

    public GroupUser getData() {
        return data;
    }
}
