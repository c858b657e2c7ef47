/*
 * Row of the send-text-image list whose item type is always TYPE_IMAGE.
 */
package com.galnonor.farmparadise.service.entity;

public class SendTextImageImageEntity extends SendTextImageBaseEntity{
    @Override
    public int getItemType() {
        return TYPE_IMAGE;
    }
}
