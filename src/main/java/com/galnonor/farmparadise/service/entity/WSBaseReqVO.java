/*
 * Envelope for one sent message, holding a numeric type, a message part, a user part, a send time
 * kept as text and the sender's user id. Fields are filled through setters and read back through
 * getters, except fromUserId, which has only a setter.
 */
package com.galnonor.farmparadise.service.entity;

public class WSBaseReqVO {
    private int type;
    private WSMessageReqVO message;
    private WSUserReqVO user;
    private String sendTime;
    private long fromUserId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WSMessageReqVO getMessage() {
        return message;
    }

    public void setMessage(WSMessageReqVO message) {
        this.message = message;
    }

    public WSUserReqVO getUser() {
        return user;
    }

    public void setUser(WSUserReqVO user) {
        this.user = user;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }
}
