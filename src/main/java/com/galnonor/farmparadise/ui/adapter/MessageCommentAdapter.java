/*
 * Shows a comment notification row with the commenter's avatar, name and formatted time, plus a
 * reply view whose visibility depends on the comment's action. The sender id comes from the JSON
 * content decoded into UserMsgVo. A user found through the user request manager supplies the
 * avatar and name; otherwise the message's own fields are used.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class MessageCommentAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {

	public MessageCommentAdapter() {
		super(R.layout.item_message_comment);
	}

	Gson gson = new Gson();

	@Override
	protected void convert(BaseViewHolder helper, Msg item) {
		String content = item.getContent();

		UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);

		UserEntity userEntity = UserRequestInstanceManager.getInstance().getData(userMsgVo.getUserId());

		// The reply view is hidden only when the decoded action equals the fixed literal. Because
		// equals is called on the literal, a null action leaves the view visible.
		helper.setGone(R.id.tv_reply, "商品".equals(userMsgVo.getAction()));

		if (userEntity != null) {
			GlideUtils.loadAvatar(MyApplication.getInstance(), userEntity.getHeadImgUrl(), (ImageView) helper.findView(R.id.img_avatar));
			helper.setText(R.id.tv_name, userEntity.getNickName());
		} else {
			GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), (ImageView) helper.findView(R.id.img_avatar));
			helper.setText(R.id.tv_name, item.getNickName());
		}

		helper.setText(R.id.tv_time, DateUtils.formatMessageTime(item.getCreateAt()));
	}

}
