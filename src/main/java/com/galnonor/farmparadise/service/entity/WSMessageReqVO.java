/*
 * Message part of the WSBaseReqVO envelope: the receiving id, the text content and a numeric
 * message type, held as plain fields with getters and setters and no checks.
 */
package com.galnonor.farmparadise.service.entity;

public class WSMessageReqVO {
    private long receiveId;
    private String msgContent;
    private int msgType;

    public long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
