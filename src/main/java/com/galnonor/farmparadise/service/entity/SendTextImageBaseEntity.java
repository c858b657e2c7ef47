package com.galnonor.farmparadise.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * A tile of the text-and-image editor: a picked picture (TYPE_IMAGE) or the add tile (TYPE_ADD)
 * of one picture group; index is its position in the group.
 */
public abstract class SendTextImageBaseEntity implements MultiItemEntity {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ADD = 2;

    private int group;
    private LocalMedia localMedia;
    private int index;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
