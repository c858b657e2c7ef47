/*
 * Binds Hometown entries as selectable rows showing a user's name, an avatar and a check icon. The
 * user is looked up by id in UserRequestInstanceManager, and the row gets an empty name and the
 * default avatar when no user is found. The check icon reflects membership in the adapter's
 * checked set, which callers change through getChecked before refreshing the rows.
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

import java.util.HashSet;
import java.util.Set;

public class GroupCreateAdapter extends BaseQuickAdapter<Hometown, BaseViewHolder> {

    /**
     * Holds the selected entries, and getChecked returns this same set, so changes made by callers
     * are what convert reads; membership depends on how Hometown defines equals and hashCode.
     */
    private Set<Hometown> checked = new HashSet<>();

    public GroupCreateAdapter() {
        super(R.layout.item_group_create);
    }

    public Set<Hometown> getChecked() {
        return checked;
    }

    @Override
    protected void convert(BaseViewHolder helper, Hometown item) {
        UserEntity userEntity = UserRequestInstanceManager.getInstance().getData(item.getUserId());
        if (userEntity != null) {
            helper.setText(R.id.tv_name, userEntity.getNickName());
            GlideUtils.loadAvatar(MyApplication.getInstance(), userEntity.getHeadImgUrl(), helper.<ImageView>getView(R.id.img_avatar));
        } else {
            // Fallback when the user is not found, so a recycled row does not keep the previous
            // user's name or avatar.
            helper.setText(R.id.tv_name, null);
            helper.<ImageView>getView(R.id.img_avatar).setImageResource(R.mipmap.img_avatar_default_small);
        }
        helper.setImageResource(R.id.img_check, checked.contains(item) ? R.mipmap.icon_checked2 : R.mipmap.icon_unchecked2);
    }
}
