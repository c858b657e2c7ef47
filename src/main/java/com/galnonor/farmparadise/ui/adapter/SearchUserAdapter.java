/*
 * Binds user search results: nickname, follower count, avatar, an optional location line, and a
 * follow button that is hidden where following makes no sense.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class SearchUserAdapter extends BaseQuickAdapter<UserEntity, BaseViewHolder> {
    public SearchUserAdapter() {
        super(R.layout.item_search_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        // Follow is hidden for the viewer's own entry or for users already followed (status 1).
        // There is no isLogin check here, so getLoginUser is called for every row. getUserId is a
        // boxed Long unwrapped with longValue, so a null id throws. The location view is hidden
        // when the village name is empty, but its text is still set.
        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_fans_count, String.format("%d人关注", item.getFansNum()))
                .setGone(R.id.tv_follow, item.getUserId().longValue() == LoginUserManager.getInstance().getLoginUser().getUserId() || item.getAttentionStatus() == 1)
                .setGone(R.id.tv_location, TextUtils.isEmpty(item.getVillageName()))
                .setText(R.id.tv_location, String.format("%s | %s·%s", item.getVillageName(), item.getProvince(), item.getCity()));
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), (ImageView) helper.getView(R.id.img_avatar));
    }
}
