/*
 * Chat row whose item type is always VIEW_AUDIO, whatever setType stored.
 */
package com.galnonor.farmparadise.service.entity;

public class ChatListAudioEntity extends ChatListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_AUDIO;
    }
}
