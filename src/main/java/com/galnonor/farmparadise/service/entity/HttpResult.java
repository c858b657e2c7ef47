package com.galnonor.farmparadise.service.entity;

/**
 * Envelope of every server response: code ("000000" on success), msg and the server time. The
 * payload is the data field of each subclass.
 */
public class HttpResult {
    private String code;
    private String msg;
    private String time;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
