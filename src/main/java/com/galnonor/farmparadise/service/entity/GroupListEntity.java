/*
 * An HttpResult whose data is an unpaged list of Group entries.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class GroupListEntity extends HttpResult {
    private List<Group> data;

    public List<Group> getData() {
        return data;
    }
}
