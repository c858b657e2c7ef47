/*
 * Shows system message rows by decoding each message's JSON content into UserMsgVo. The row
 * displays the decoded action and inner content beside the message's formatted creation time.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.utils.DateUtils;
import com.google.gson.Gson;

public class MessageSystemAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {

	public MessageSystemAdapter() {
		super(R.layout.item_message_system);
	}

	Gson gson = new Gson();

	@Override
	protected void convert(BaseViewHolder helper, Msg item) {
		String content = item.getContent();

		// The displayed text comes from the decoded payload, not from the raw content string.
		// Invalid JSON makes Gson throw out of convert.
		UserMsgVo msgVo = gson.fromJson(content, UserMsgVo.class);

		helper.setText(R.id.tv_action, msgVo.getAction())
				.setText(R.id.tv_content, msgVo.getContent())
				.setText(R.id.tv_time, DateUtils.formatMessageTime(item.getCreateAt()));
	}

}
