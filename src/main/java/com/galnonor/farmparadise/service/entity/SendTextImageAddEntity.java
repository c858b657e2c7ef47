/*
 * Row of the send-text-image list whose item type is always TYPE_ADD.
 */
package com.galnonor.farmparadise.service.entity;

public class SendTextImageAddEntity extends SendTextImageBaseEntity{
    @Override
    public int getItemType() {
        return TYPE_ADD;
    }
}
