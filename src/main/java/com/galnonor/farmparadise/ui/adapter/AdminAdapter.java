/*
 * Shows each Hometown entry as a row with the nickname and avatar of the user it refers to, looked
 * up by userId through UserRequestInstanceManager. When the lookup returns null, the name is
 * cleared and the default small avatar is set. This keeps a recycled row from showing the previous
 * user's data.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class AdminAdapter extends BaseQuickAdapter<Hometown, BaseViewHolder> {

    public AdminAdapter() {
        super(R.layout.item_admin);
    }

    @Override
    protected void convert(BaseViewHolder holder, Hometown entity) {
        UserEntity u = UserRequestInstanceManager.getInstance().getData(entity.getUserId());
        if (u != null) {
            holder.setText(R.id.tv_name, u.getNickName());
            GlideUtils.loadAvatar(MyApplication.getInstance(), u.getHeadImgUrl(), (ImageView) holder.getView(R.id.img_avatar));
        } else {
            holder.setText(R.id.tv_name, null);
            ((ImageView) holder.getView(R.id.img_avatar)).setImageResource(R.mipmap.img_avatar_default_small);
        }

    }
}
