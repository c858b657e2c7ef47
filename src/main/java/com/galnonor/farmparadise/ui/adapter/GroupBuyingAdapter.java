/*
 * Binds Sponsor entries for a group-buying list: a line of participant names, up to two avatars
 * and a join control. convert builds the name line from the sponsor's user list and shows a second
 * avatar only when there are at least two users. It hides the join control when the sponsor id
 * equals the logged-in user's id, read from LoginUserManager.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Sponsor;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class GroupBuyingAdapter extends BaseQuickAdapter<Sponsor, BaseViewHolder> {


    public GroupBuyingAdapter() {
        super(R.layout.item_group_buying);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sponsor item) {
        StringBuilder builder = new StringBuilder();
        // The second avatar is hidden up front, so a recycled row shows it only when this sponsor
        // has two or more users; getLoginUser() is dereferenced, so a logged-in user must be
        // present.
        helper.setGone(R.id.img_avatar_2, true)
                .setGone(R.id.tv_join, item.getSponsorId() == LoginUserManager.getInstance().getLoginUser().getUserId());

        List<UserEntity> list = item.getUserMessageList();

        if (list != null && !list.isEmpty()) {

            builder.append(list.get(0).getNickName());
            GlideUtils.loadAvatar(MyApplication.getInstance(), list.get(0).getHeadImg(), helper.<ImageView>getView(R.id.img_avatar_1));

            // With two or more users the line names the first two and the total, so users A, B and
            // C give "A、B等3人"; with one user it is just that name.
            if (list.size() > 1) {
                helper.setGone(R.id.img_avatar_2, false);
                builder.append("、");
                builder.append(list.get(1).getNickName());
                builder.append("等");
                builder.append(list.size());
                builder.append("人");
                GlideUtils.loadAvatar(MyApplication.getInstance(), list.get(1).getHeadImg(), helper.<ImageView>getView(R.id.img_avatar_2));
            }


        } else {
            // With no users the first avatar is cleared, and the name line becomes empty because
            // nothing was appended.
            helper.setImageDrawable(R.id.img_avatar_1, null);
        }
        helper.setText(R.id.tv_name, builder.toString());

    }
}
