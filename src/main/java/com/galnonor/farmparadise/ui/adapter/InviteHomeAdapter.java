/*
 * Lists hometown members in R.layout.item_invite_home rows. Each Hometown's user id is resolved to
 * a profile through the shared UserRequestInstanceManager, and rows whose type is neither null nor
 * 1 show an admin label.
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

public class InviteHomeAdapter extends BaseQuickAdapter<Hometown, BaseViewHolder> {


    public InviteHomeAdapter() {
        super(R.layout.item_invite_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, Hometown item) {
        // The profile comes from the manager's store. When it has no entry for this id, the row
        // shows an empty name and the small default avatar, so a recycled view does not keep the
        // previous user's data.
        UserEntity userEntity = UserRequestInstanceManager.getInstance().getData(item.getUserId());
        if (userEntity != null) {
            helper.setText(R.id.tv_name, userEntity.getNickName());
            GlideUtils.loadAvatar(MyApplication.getInstance(), userEntity.getHeadImgUrl(), (ImageView) helper.getView(R.id.img_avatar));
        } else {
            helper.setText(R.id.tv_name, null);
            ((ImageView) helper.getView(R.id.img_avatar)).setImageResource(R.mipmap.img_avatar_default_small);
        }
        helper.setGone(R.id.tv_admin, item.getType() == null || item.getType() == 1);
    }
}
