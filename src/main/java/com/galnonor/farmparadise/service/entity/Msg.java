/*
 * Describes one chat message: sender details, text or audio content, a type code and a timestamp
 * held as text. senderId and id are boxed, while receiverId is a primitive long.
 */
package com.galnonor.farmparadise.service.entity;

public class Msg {
    private String content;
    private String headImg;
    private String nickName;
    private String createAt;
    private Long senderId;
    private int msgType;
    /**
     * audioLength is a String, so a length must be parsed before any numeric use.
     */
    private String audioLength;
    /**
     * receiverId reads 0 until set, while senderId and id stay null. Compare senderId with equals,
     * not ==, because boxed Long identity is reliable only in the small cached range; two boxed
     * 1000s need not be the same object.
     */
    private long receiverId;
    private Long id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public Long getId() {
        return id;
    }
}
