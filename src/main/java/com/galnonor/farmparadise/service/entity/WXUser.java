/*
 * Plain public fields for the user's avatar url, nickname, unionid and openid.
 */
package com.galnonor.farmparadise.service.entity;

/**
 * WeChat user-info answer.
 */
public class WXUser {
    public String headimgurl;
    public String nickname;
    public String unionid;
    public String openid;
}
