/*
 * Binds GroupUser entries as selectable member rows, reusing the group-create row layout. Each row
 * shows the nickname and avatar, and its check icon reflects whether the entry is in the checked
 * set that callers edit through getChecked.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.HashSet;
import java.util.Set;

public class GroupMemberHandleAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> {

    /**
     * Live selection set returned by getChecked and read by convert on each bind; membership
     * relies on GroupUser's equals and hashCode.
     */
    private Set<GroupUser> checked = new HashSet<>();

    public GroupMemberHandleAdapter() {
        super(R.layout.item_group_create);
    }

    public Set<GroupUser> getChecked() {
        return checked;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser item) {
        helper.setText(R.id.tv_name, item.getNickName());
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), helper.<ImageView>getView(R.id.img_avatar));
        helper.setImageResource(R.id.img_check, checked.contains(item) ? R.mipmap.icon_checked2 : R.mipmap.icon_unchecked2);
    }
}
