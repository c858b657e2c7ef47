/*
 * Binds GroupUser entries in a settings grid where each entry is either a real member or a local
 * tile. A localType of 0 shows the member's name and a rounded avatar; any other value treats
 * headImg as a drawable resource id and hides the name.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class GroupSettingAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> {

    public GroupSettingAdapter() {
        super(R.layout.item_group_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser item) {
        if (item.getLocalType() == 0) {
            helper.setText(R.id.tv_name, item.getNickName())
                    .setGone(R.id.tv_name, false);
            GlideUtils.getRoundImage(MyApplication.getInstance(), item.getHeadImg(), helper.<ImageView>getView(R.id.img_res), 20);
        } else {
            // For local tiles headImg must hold a decimal resource id, because Integer.valueOf
            // throws NumberFormatException otherwise; setVisible(false) keeps the name's space
            // reserved.
            helper.setImageResource(R.id.img_res, Integer.valueOf(item.getHeadImg()));
            helper.setVisible(R.id.tv_name, false);
        }
    }
}
