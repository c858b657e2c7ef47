/*
 * Binds a flat list of comment entries to three row layouts chosen by each entry's view type:
 * top-level comments, replies and a show-all row. For comment and reply rows, convert takes the
 * EvaluateComment carried by the entry and first resets picture and text visibility, so a recycled
 * row does not keep the previous entry's state. It then picks text or image by the comment's type
 * code and fills name, level, like count, time and avatar. Reply rows also read the parent
 * comment's nickname for their prefix, and the isShow flag, set through setShow, hides the reply
 * control in both row kinds.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.CommentListBaseEntity;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class CommentAdapter extends BaseMultiItemQuickAdapter<CommentListBaseEntity, BaseViewHolder> {


    /**
     * When true, each bound comment or reply row has tv_reply made invisible while keeping its
     * space; rows already bound keep their state until they are bound again.
     */
    boolean isShow;

    public void setShow(boolean show) {
        isShow = show;
    }

    public CommentAdapter() {
        // No initial data is passed; rows arrive later through the base adapter's data methods.
        super(null);
        // Registers one layout per view type, so the entry's item type decides which layout a row
        // inflates.
        addItemType(CommentListBaseEntity.VIEW_COMMENT, R.layout.item_comment);
        addItemType(CommentListBaseEntity.VIEW_REPLAY, R.layout.item_comment_replay);
        addItemType(CommentListBaseEntity.VIEW_COMMENT_SHOW_ALL, R.layout.item_comment_show_all);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBaseEntity bean) {
        // Every view type reads the same EvaluateComment here; show-all rows match no case below,
        // so their layout is shown with no data bound.
        EvaluateComment entity = bean.getEvaluateComment();
        switch (helper.getItemViewType()) {
            case CommentListBaseEntity.VIEW_REPLAY:
                // reply to another comment
                helper.setGone(R.id.img_picture, true);

                if (isShow) {
                    helper.setVisible(R.id.tv_reply, false);
                }

                // Type 0 content is text and type 2 content is an image URL loaded into
                // img_picture; any other type shows a fixed unsupported-type message. For example,
                // a type 2 reply to user A shows "回复A:" above the image.
                switch (entity.getType()) {
                    case 0:
                        // Expects the entry to carry a parent comment, whose nickname forms the
                        // reply prefix before the text.
                        helper.setText(R.id.tv_content, String.format("回复%s:%s", bean.getParentComment().getNickName(), entity.getContent()));
                        break;
                    case 2:
                        helper.setGone(R.id.img_picture, false)
                                .setText(R.id.tv_content, String.format("回复%s:", bean.getParentComment().getNickName()));
                        GlideUtils.loadMedium(MyApplication.getInstance(), entity.getContent(), helper.findView(R.id.img_picture));
                        break;
                    default:
                        helper.setText(R.id.tv_content, "暂不支持的消息类型");
                        break;
                }

                // Reply rows always hide the level label, and unlike top-level rows they leave the
                // like icon as it is.
                helper.setText(R.id.tv_name, entity.getNickName())
                        .setText(R.id.tv_level, entity.getLevelName())
                        .setGone(R.id.tv_level, true)
                        .setText(R.id.tv_like_count, "" + entity.getLikeNum())
                        .setText(R.id.tv_time, DateUtils.format(entity.getCreateAt()));

                GlideUtils.loadAvatar(MyApplication.getInstance(), entity.getHeadImg(), helper.<ImageView>getView(R.id.img_avatar));
                break;
            case CommentListBaseEntity.VIEW_COMMENT:
                // top-level comment
                helper.setGone(R.id.img_picture, true)
                        .setGone(R.id.tv_content, true);


                if (isShow) {
                    helper.setVisible(R.id.tv_reply, false);
                }

                switch (entity.getType()) {
                    case 0:
                        helper.setGone(R.id.tv_content, false);
                        helper.setText(R.id.tv_content, entity.getContent());
                        break;
                    case 2:
                        helper.setGone(R.id.img_picture, false);
                        GlideUtils.loadMedium(MyApplication.getInstance(), entity.getContent(), helper.findView(R.id.img_picture));
                        break;
                    default:
                        helper.setGone(R.id.tv_content, false);
                        helper.setText(R.id.tv_content, "暂不支持的消息类型");
                        break;
                }

                helper.setText(R.id.tv_name, entity.getNickName())
                        .setText(R.id.tv_level, entity.getLevelName())
                        .setText(R.id.tv_like_count, "" + entity.getLikeNum())
                        .setText(R.id.tv_time, DateUtils.format(entity.getCreateAt()))
                        .setImageResource(R.id.img_like, entity.getLikeStatus() == 1 ? R.mipmap.icon_like : R.mipmap.icon_like2);

                GlideUtils.loadAvatar(MyApplication.getInstance(), entity.getHeadImg(), helper.<ImageView>getView(R.id.img_avatar));
                break;

        }
    }


}
