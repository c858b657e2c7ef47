/*
 * An HttpResult whose data is an unpaged list of GroupUser memberships.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class GroupUserListEntity extends HttpResult {
    private List<GroupUser> data;

    public List<GroupUser> getData() {
        return data;
    }
}
