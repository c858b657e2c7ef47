/*
 * Extends HttpResult with a plain list of UserEntity in data.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class UserListEntity extends HttpResult {
    private List<UserEntity> data;

    public List<UserEntity> getData() {
        return data;
    }
}
