/*
 * Renders a chat history in three layouts, text, image and audio, chosen by each entity's item
 * type. Each row decides whether to show a timestamp by comparing its message with the previous
 * row's. It aligns right or left by comparing the sender with the logged-in user. Name and avatar
 * come from UserRequestInstanceManager, falling back to a blank name and the avatar carried in the
 * message. Only the user's own messages can show a send status.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ChatListBaseEntity;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

/**
 * 消息
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatListBaseEntity, BaseViewHolder> {

    public ChatAdapter() {
        // Passing null starts the adapter with no data. Each addItemType maps a view type to its
        // layout, so these three types are the only ones with a layout.
        super(null);
        addItemType(ChatListBaseEntity.VIEW_TEXT, R.layout.item_chat_text);
        addItemType(ChatListBaseEntity.VIEW_IMAGE, R.layout.item_chat_image);
        addItemType(ChatListBaseEntity.VIEW_AUDIO, R.layout.item_chat_audio);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChatListBaseEntity entity) {
        Msg msg = entity.getMsg();
        boolean showTime;
        // The first row always shows its time, and later rows compare against the row just above.
        // For example, messages six minutes apart differ by 360000, above the 300000 limit, so the
        // time shows; two minutes apart hides it.
        if (holder.getAdapterPosition() > 0) {
            Msg preMsg = getData().get(holder.getAdapterPosition() - 1).getMsg();
            //大于5分钟才显示时间
            showTime = DateUtils.getTwoDayDelta(msg.getCreateAt(), preMsg.getCreateAt()) > 300000L;
        } else {
            showTime = true;
        }
        // The send status is hidden first and shown again only in the self branch, so a recycled
        // row never shows it for another user's message.
        holder.setGone(R.id.tv_send_status, true)
                .setGone(R.id.tv_time, !showTime)
                .setText(R.id.tv_time, DateUtils.formatMessageTime(msg.getCreateAt()));

        //是否是自己的
        boolean fromSelf;
        // getLoginUser() is used without a null check, so this requires a logged-in user.
        fromSelf = msg.getSenderId() == LoginUserManager.getInstance().getLoginUser().getUserId();
        UserEntity u = UserRequestInstanceManager.getInstance().getData(msg.getSenderId());
        TextView textView = holder.getView(R.id.tv_target_name);
        if (fromSelf) {
            //如果是自己发出的消息则显示自己右边
            textView.setGravity(Gravity.RIGHT);
            // On the user's own messages the status is hidden once sending succeeds. Otherwise it
            // reads "发送中" while sending and "重新发送" for any other status.
            holder.setGone(R.id.img_avatar_self, false)
                    .setGone(R.id.img_avatar_target, true)
                    .setGone(R.id.tv_send_status, entity.getSendStatus() == ChatListBaseEntity.SEND_STATUS_SEND_SUCCESS)
                    .setText(R.id.tv_send_status, entity.getSendStatus() == ChatListBaseEntity.SEND_STATUS_SENDING ? "发送中" : "重新发送");

            if (u != null) {
                textView.setText(u.getNickName());
                GlideUtils.loadAvatar(MyApplication.getInstance(), u.getHeadImgUrl(), (ImageView) holder.getView(R.id.img_avatar_self));
            } else {
                textView.setText(null);
                GlideUtils.loadAvatar(MyApplication.getInstance(), msg.getHeadImg(), (ImageView) holder.getView(R.id.img_avatar_self));
            }
        } else {
            //是别人发出的消息则显示左边
            textView.setGravity(Gravity.LEFT);
            holder.setGone(R.id.img_avatar_self, true);
            holder.setGone(R.id.img_avatar_target, false);
            if (u != null) {
                textView.setText(u.getNickName());
                GlideUtils.loadAvatar(MyApplication.getInstance(), u.getHeadImgUrl(), (ImageView) holder.getView(R.id.img_avatar_target));
            } else {
                textView.setText(null);
                GlideUtils.loadAvatar(MyApplication.getInstance(), msg.getHeadImg(), (ImageView) holder.getView(R.id.img_avatar_target));
            }
        }

        LinearLayout llContent = holder.getView(R.id.ll_content);
        // The content container takes the same side as the name, so the bubble sits on the
        // sender's side.
        llContent.setGravity(fromSelf ? Gravity.RIGHT : Gravity.LEFT);
        //消息类型
        switch (holder.getItemViewType()) {
            //文本
            case ChatListBaseEntity.VIEW_TEXT:
                holder.setText(R.id.tv_content, msg.getContent())
                        .setBackgroundResource(R.id.tv_content, fromSelf ? R.mipmap.img_self_chat_bg : R.mipmap.img_target_chat_bg);
                break;
            //图片
            case ChatListBaseEntity.VIEW_IMAGE:
                // For image messages the message content is used as the image URL.
                final ImageView imageView = holder.getView(R.id.img_content);
                GlideUtils.loadMedium(MyApplication.getInstance(), entity.getMsg().getContent(), imageView);
                break;
            //语音
            case ChatListBaseEntity.VIEW_AUDIO:

                // Only the duration label on the sender's side is shown, and both get the same
                // text. A length of 7 reads 7".
                holder.setGone(R.id.tv_duration_self, !fromSelf)
                        .setText(R.id.tv_duration_self, msg.getAudioLength() + "\"")
                        .setGone(R.id.tv_duration_target, fromSelf)
                        .setText(R.id.tv_duration_target, msg.getAudioLength() + "\"")
                        .setImageResource(R.id.img_content, fromSelf ? R.mipmap.icon_self_recoder : R.mipmap.icon_target_recoder);
                holder.setBackgroundResource(R.id.ll_bg, fromSelf ? R.mipmap.img_self_chat_bg : R.mipmap.img_target_chat_bg);

                break;
        }
    }
}
