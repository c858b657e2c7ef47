/*
 * Picture row whose item type is always VIEW_ADD, 2.
 */
package com.galnonor.farmparadise.service.entity;

public class PictureAddEntity extends PictureBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_ADD;
    }
}
