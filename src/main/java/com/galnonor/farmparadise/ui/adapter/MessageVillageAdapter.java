/*
 * Shows village message rows with the message content as plain text, not decoded as JSON,
 * alongside the creation time formatted by DateUtils.formatMessageTime.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.utils.DateUtils;

public class MessageVillageAdapter extends BaseQuickAdapter<Msg, BaseViewHolder> {

	public MessageVillageAdapter() {
		super(R.layout.item_message_village);
	}

	@Override
	protected void convert(BaseViewHolder helper, Msg item) {

		helper.setText(R.id.tv_content, item.getContent())
				.setText(R.id.tv_time, DateUtils.formatMessageTime(item.getCreateAt()));
	}

}
