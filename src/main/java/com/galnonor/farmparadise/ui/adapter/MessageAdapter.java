/*
 * Renders conversation summary rows showing the title, the formatted send time, an unread badge
 * and preview text, then picks the icon and final title by conversation type. For private and
 * group conversations it looks up the counterpart through the user or group request manager and
 * uses that avatar and name. When the lookup returns null, it falls back to the row's own title
 * and a bundled image. Other types use the icon resource carried by the row.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.MessageLastUnread;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.GroupRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class MessageAdapter extends BaseQuickAdapter<MessageLastUnread, BaseViewHolder> {

	public MessageAdapter() {
		super(R.layout.item_message);
	}

	@Override
	protected void convert(BaseViewHolder helper, MessageLastUnread item) {
		// The badge is hidden for zero or negative counts, but its text is still set. A count of 3
		// shows "3", while a count of 0 only hides the view.
		helper.setText(R.id.tv_title, StringUtils.getString(item.getTitle()))
				.setText(R.id.tv_time, DateUtils.formatMessageTime(item.getSendTime()))
				.setGone(R.id.tv_unread_count, item.getNoReadNum() <= 0)
				.setText(R.id.tv_unread_count, item.getNoReadNum() + "")
				.setText(R.id.tv_content, StringUtils.getString(item.getContent()));

		// 2: private conversation, 3: group conversation
		if (item.getType() == 2) {
			UserEntity userEntity = UserRequestInstanceManager.getInstance().getData(item.getTargetId());
			if (userEntity != null) {
				// The title set above is overwritten here with the user's nickname.
				GlideUtils.loadAvatar(MyApplication.getInstance(), userEntity.getHeadImgUrl(), (ImageView) helper.getView(R.id.img_icon));
				helper.setText(R.id.tv_title, userEntity.getNickName());
			} else {
				helper.setText(R.id.tv_title, item.getTitle())
						.setImageResource(R.id.img_icon, R.mipmap.img_avatar_default_small);
			}
		} else if (item.getType() == 3) {
			Group group = GroupRequestInstanceManager.getInstance().getData(item.getTargetId());
			if (group != null) {
				GlideUtils.loadGroup(MyApplication.getInstance(), group.getHeadImg(), (ImageView) helper.getView(R.id.img_icon));
				helper.setText(R.id.tv_title, group.getName());
			} else {
				helper.setText(R.id.tv_title, item.getTitle())
						.setImageResource(R.id.img_icon, R.mipmap.icon_logo);
			}
		} else {
			// Any other type, such as 0 or 1, uses the resource id stored on the item as the icon.
			// That id must refer to a drawable.
			helper.setImageResource(R.id.img_icon, item.getRes())
					.setText(R.id.tv_title, item.getTitle());
		}

	}


}
