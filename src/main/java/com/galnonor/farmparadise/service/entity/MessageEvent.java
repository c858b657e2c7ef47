/*
 * Three constructors choose the payload: none, an object, or a long id. Only data can be replaced
 * later.
 */
package com.galnonor.farmparadise.service.entity;

/**
 * EventBus payload: a tag from EventTagUtils plus an optional object or id.
 */
public class MessageEvent {
    private String tag;
    private Object data;
    private long id;

    public MessageEvent(String tag) {
        this.tag = tag;
    }

    public MessageEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    /**
     * Here data stays null, and the other constructors leave id at 0, so the tag must tell
     * receivers which one to read.
     */
    public MessageEvent(String tag, long id) {
        this.tag = tag;
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }
}
