/*
 * Shows balance change rows: a label and sign chosen by the cash type, the formatted amount, and
 * the creation time converted by DateUtils.toLocalTime.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Cash;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.StringUtils;

public class MessageMoneyAdapter extends BaseQuickAdapter<Cash, BaseViewHolder> {

	public MessageMoneyAdapter() {
		super(R.layout.item_message_money);
	}

	@Override
	protected void convert(BaseViewHolder helper, Cash item) {
		// Only type 1 counts as income. Any other value gets the expense label and a "-" prefix
		// before the formatted price.
		boolean isIncome = item.getType() == 1;

		helper.setText(R.id.tv_name, isIncome ? "充值收入" : "消费支出")
				.setText(R.id.tv_money, (isIncome ? "+" : "-") + StringUtils.numberFormat(item.getPrice()))
				.setText(R.id.tv_date, DateUtils.toLocalTime(item.getCrateAt()));
	}

}
