/*
 * Shows a grid of picked local pictures plus an "add" tile, choosing the layout per item from its
 * item type.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class PictureAdapter extends BaseMultiItemQuickAdapter<PictureBaseEntity, BaseViewHolder> {
    public PictureAdapter() {
        // Starts with no data; items arrive later through the adapter's data methods.
        super(null);
        // 1: picture item, 2: "add picture" item
        addItemType(PictureBaseEntity.VIEW_PICTURE, R.layout.item_picture_normal);
        addItemType(PictureBaseEntity.VIEW_ADD, R.layout.item_picture_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBaseEntity item) {
        // The add tile has nothing to bind, so only picture items load an image, taken from the
        // local media path.
        if (item.getItemType() == PictureBaseEntity.VIEW_PICTURE) {
            ImageView imageView = helper.getView(R.id.img_picture);
            Glide.with(MyApplication.getInstance()).load(item.getLocalMedia().getPath()).into(imageView);
        }
    }
}
