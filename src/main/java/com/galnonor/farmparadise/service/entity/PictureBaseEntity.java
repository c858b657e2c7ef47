/*
 * Row of a picture grid carrying a LocalMedia; subclasses fix the view type to VIEW_PICTURE, 1, or
 * VIEW_ADD, 2.
 */
package com.galnonor.farmparadise.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;

public class PictureBaseEntity implements MultiItemEntity {
    public static final int VIEW_PICTURE = 1;
    public static final int VIEW_ADD = 2;

    private int type;
    private LocalMedia localMedia;



    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
