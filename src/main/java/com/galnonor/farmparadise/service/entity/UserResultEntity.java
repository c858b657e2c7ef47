/*
 * Extends HttpResult with a single UserEntity in its data field.
 */
package com.galnonor.farmparadise.service.entity;

public class UserResultEntity extends HttpResult {
    private UserEntity data;

    public UserEntity getData() {
        return data;
    }
}
