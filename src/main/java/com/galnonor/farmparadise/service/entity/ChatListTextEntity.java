/*
 * Chat row whose item type is always VIEW_TEXT, whatever setType stored.
 */
package com.galnonor.farmparadise.service.entity;

public class ChatListTextEntity extends ChatListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_TEXT;
    }
}
