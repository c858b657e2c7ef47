/*
 * Holds a boxed user id, an action string, a long target id and content. Only action and content
 * can be set.
 */
package com.galnonor.farmparadise.service.entity;

public class UserMsgVo {
    private Long userId;
    private String action;
    private long targetId;
    private String content;

    public Long getUserId() {
        return userId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
