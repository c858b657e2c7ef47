/*
 * Binds GroupUser join requests to audit rows with a name, an avatar and a status area. The status
 * code decides between a result label and the action menu. Approved (0) and rejected (1) show a
 * label and hide the menu, while pending (2) hides the label and shows the menu.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class GroupMemberAuditAdapter extends BaseQuickAdapter<GroupUser, BaseViewHolder> {

    public GroupMemberAuditAdapter() {
        super(R.layout.item_group_member_audit);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUser item) {
        helper.setText(R.id.tv_name, item.getNickName());
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), helper.<ImageView>getView(R.id.img_avatar));

        // Only codes 0, 1 and 2 change the label and menu; no other value touches them.
        switch (item.getStatus()) {
            case 0:
                //已经通过
                helper.setGone(R.id.tv_tip, false)
                        .setText(R.id.tv_tip, "已通过")
                        .setGone(R.id.ll_menu, true);
                break;
            case 1:
                //拒绝
                helper.setGone(R.id.tv_tip, false)
                        .setText(R.id.tv_tip, "已拒绝")
                        .setGone(R.id.ll_menu, true);
                break;
            case 2:
                //审核
                helper.setGone(R.id.tv_tip, true)
                        .setGone(R.id.ll_menu, false);
                break;
        }

    }
}
