/*
 * Backs the picture grid for composing a post: rows are either the add tile or a picked picture.
 * Only picture rows need binding, since the add tile is fixed layout.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.SendTextImageBaseEntity;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class SendTextImageAdapter extends BaseMultiItemQuickAdapter<SendTextImageBaseEntity, BaseViewHolder> {

    public SendTextImageAdapter() {
        super(null);
        // item types: 2 add button, 1 picked picture
        addItemType(SendTextImageBaseEntity.TYPE_ADD, R.layout.item_picture_add);
        addItemType(SendTextImageBaseEntity.TYPE_IMAGE, R.layout.item_picture_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendTextImageBaseEntity item) {
        // TYPE_ADD has no case and needs none. Picture rows load the media item's real path
        // through Glide with the application context, bypassing GlideUtils.
        switch (item.getItemType()) {
            case SendTextImageBaseEntity.TYPE_IMAGE:
                ImageView imageView = helper.getView(R.id.img_picture);
                Glide.with(MyApplication.getInstance()).load(item.getLocalMedia().getRealPath()).into(imageView);
                break;
        }
    }
}
