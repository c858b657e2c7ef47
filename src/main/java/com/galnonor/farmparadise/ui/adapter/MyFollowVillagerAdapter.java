/*
 * Binds each followed user to a row showing nickname, village name, signature and avatar.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class MyFollowVillagerAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    public MyFollowVillagerAdapter() {
        super(R.layout.item_follow_villager);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserEntity item) {
        // A null or empty signature is replaced with a fixed placeholder text, so the signature
        // line is never blank.
        String sign = TextUtils.isEmpty(item.getArtSign()) ? "他还没有个性签名" : item.getArtSign();
        // The village label is hidden when the village name is null or empty and shown otherwise.
        // Because visibility is reset on every bind, recycled rows stay correct.
        holder.setText(R.id.tv_name, item.getNickName())
                .setGone(R.id.tv_village, TextUtils.isEmpty(item.getVillageName()))
                .setText(R.id.tv_village, item.getVillageName())
                .setText(R.id.tv_sign, sign);
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), holder.getView(R.id.img_avatar));
    }
}
