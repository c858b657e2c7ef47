package com.galnonor.farmparadise.service.entity;

/**
 * WeChat OAuth access-token answer.
 */
public class WXToken {
    public String openid;
    public String access_token;
}
