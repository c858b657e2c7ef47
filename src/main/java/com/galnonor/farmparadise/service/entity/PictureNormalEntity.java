/*
 * Picture row whose item type is always VIEW_PICTURE, 1.
 */
package com.galnonor.farmparadise.service.entity;

public class PictureNormalEntity extends PictureBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_PICTURE;
    }
}
