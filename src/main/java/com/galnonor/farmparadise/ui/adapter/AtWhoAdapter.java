/*
 * Lists users to pick from, each row showing a nickname, an avatar and a check icon. The icon
 * reflects whether the user is in the checked list this adapter holds.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.ArrayList;

public class AtWhoAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {

    /**
     * getChecked returns this same list, so changes made through it alter which rows convert
     * marks. The icons change only when those rows are bound again.
     */
    private ArrayList<UserEntity> checked = new ArrayList<>();

    public AtWhoAdapter() {
        super(R.layout.item_at_who);
    }

    public ArrayList<UserEntity> getChecked() {
        return checked;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserEntity entity) {
        // Membership goes through contains, which uses UserEntity.equals. Unless equals is
        // overridden, only the very same instance counts as checked.
        if (checked != null && checked.contains(entity)) {
            holder.setImageResource(R.id.img_checked, R.mipmap.icon_checked);
        } else {
            holder.setImageResource(R.id.img_checked, R.mipmap.icon_uncheck);
        }
        holder.setText(R.id.tv_name, entity.getNickName());
        GlideUtils.loadAvatar(MyApplication.getInstance(), entity.getHeadImg(), (ImageView) holder.getView(R.id.img_avatar));
    }
}
