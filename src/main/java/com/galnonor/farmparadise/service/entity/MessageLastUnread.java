/*
 * Exposes read-only summary fields with no setters: an unread count, title, send time text,
 * content, type code, target id, res and weight.
 */
package com.galnonor.farmparadise.service.entity;

public class MessageLastUnread {
    private int noReadNum;
    private String title;
    private String sendTime;
    private String content;
    private int type;
    /**
     * targetId is boxed and may be null, unlike the int fields, which default to 0.
     */
    private Long targetId;
    private int res;
    private int weight;

    public int getNoReadNum() {
        return noReadNum;
    }

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public Long getTargetId() {
        return targetId;
    }

    public int getRes() {
        return res;
    }

    public int getWeight() {
        return weight;
    }
}
