/*
 * User part of the WSBaseReqVO envelope: the user's id, avatar string and nickname, held as plain
 * fields with getters and setters and no validation.
 */
package com.galnonor.farmparadise.service.entity;

public class WSUserReqVO {
    private long userId;
    private String avatar;
    private String nickName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
