/*
 * Chat row whose item type is always VIEW_IMAGE, whatever setType stored.
 */
package com.galnonor.farmparadise.service.entity;

public class ChatListImageEntity extends ChatListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_IMAGE;
    }
}
