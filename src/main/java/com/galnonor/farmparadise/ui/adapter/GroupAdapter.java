/*
 * Binds GroupUser entries as message-list rows showing the group name, the last message time and
 * content, an unread badge and a group icon. The icon comes from a local drawable resource when
 * one is set; otherwise it is loaded from the group's head image through GlideUtils.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class GroupAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> {

    public GroupAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser item) {
        helper.setText(R.id.tv_title, StringUtils.getString(item.getGroupName()))
                .setText(R.id.tv_time, DateUtils.formatMessageTime(item.getLastMsgAt()))
                .setGone(R.id.tv_unread_count, item.getUnMsgCount() <= 0)
                .setText(R.id.tv_unread_count, "" + item.getUnMsgCount())
                .setText(R.id.tv_content, StringUtils.getString(item.getLastMsgContent()));

        // A non-zero local resource id takes priority over the remote head image.
        if (item.getGroupAvatarRes() != 0) {
            helper.setImageResource(R.id.img_icon, item.getGroupAvatarRes());
        } else {
            GlideUtils.loadGroup(MyApplication.getInstance(), item.getGroupHead(), helper.<ImageView>getView(R.id.img_icon));
        }

    }
}
