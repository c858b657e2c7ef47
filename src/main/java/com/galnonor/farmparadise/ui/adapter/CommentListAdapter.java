/*
 * Binds EvaluateComment replies to a single detail row layout. For each row, convert looks up the
 * author and the replied-to user by id in UserRequestInstanceManager. When the author is not
 * found, the row falls back to an empty name and the default avatar. The reply prefix is built
 * from the replied-to user's nickname when that user is known, text or image content is chosen by
 * the comment's type code, and the like count, level and like icon are hidden on every row.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class CommentListAdapter extends BaseQuickAdapter<EvaluateComment, BaseViewHolder> {


    public CommentListAdapter() {
        super(R.layout.item_comment_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateComment entity) {

        // Either lookup may return null when the manager has no data for that id; both branches
        // below handle it.
        UserEntity user = UserRequestInstanceManager.getInstance().getData(entity.getUserId());
        UserEntity parentUser = UserRequestInstanceManager.getInstance().getData(entity.getParentUserId());

        if (user != null) {
            GlideUtils.loadAvatar(MyApplication.getInstance(), user.getHeadImgUrl(), helper.<ImageView>getView(R.id.img_avatar));
            helper.setText(R.id.tv_name, user.getNickName())
                    .setText(R.id.tv_level, "" + user.getLevelId());
        } else {
            // Clearing the name and setting the default avatar keeps a recycled row from showing a
            // previous author.
            helper.setText(R.id.tv_name, null);
            helper.<ImageView>getView(R.id.img_avatar).setImageResource(R.mipmap.img_avatar_default_small);
        }

        // Reset first, so only the views chosen by the type switch are shown.
        helper.setGone(R.id.img_picture, true)
                .setGone(R.id.tv_content, true);

        switch (entity.getType()) {
            case 0:
                helper.setGone(R.id.tv_content, false);
                // Without a known parent user the prefix drops the name: content "hi" gives
                // "回复:hi" instead of "回复A:hi".
                if (parentUser != null) {
                    helper.setText(R.id.tv_content, String.format("回复%s:%s", parentUser.getNickName(), entity.getContent()));
                } else {
                    helper.setText(R.id.tv_content, String.format("回复:%s", entity.getContent()));
                }
                break;
            // Type 2 shows both the prefix text and the image, with the content used as the image
            // URL.
            case 2:
                helper.setGone(R.id.img_picture, false);
                helper.setGone(R.id.tv_content, false);

                if (parentUser != null) {
                    helper.setText(R.id.tv_content, String.format("回复%s:", parentUser.getNickName()));
                } else {
                    helper.setText(R.id.tv_content, "回复:");
                }
                GlideUtils.loadMedium(MyApplication.getInstance(), entity.getContent(), helper.<ImageView>findView(R.id.img_picture));
                break;
            default:
                helper.setGone(R.id.tv_content, false);
                helper.setText(R.id.tv_content, "暂不支持的消息类型");
                break;
        }

        // The like count is set but then hidden together with the level and like icon, so of these
        // fields only the time is visible.
        helper.setText(R.id.tv_like_count, "" + entity.getLikeNum())
                .setText(R.id.tv_time, DateUtils.format(entity.getCreateAt()))
                .setGone(R.id.tv_like_count, true)
                .setGone(R.id.tv_level, true)
                .setGone(R.id.img_like, true);
    }


}
