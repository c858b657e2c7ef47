/*
 * Binds each GroupUser to a member row showing the nickname and an avatar loaded through
 * GlideUtils.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> {

    public GroupMemberAdapter() {
        super(R.layout.item_group_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser item) {
        helper.setText(R.id.tv_name, item.getNickName());
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), helper.<ImageView>getView(R.id.img_avatar));
    }
}
