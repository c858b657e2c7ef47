/*
 * Extends HttpResult with a list of MessageLastUnread records; the list has no initialiser and is
 * null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class MessageLastUnreadListEntity extends HttpResult{
    private List<MessageLastUnread> data;

    public List<MessageLastUnread> getData() {
        return data;
    }

    public void setData(List<MessageLastUnread> data) {
        this.data = data;
    }
}
