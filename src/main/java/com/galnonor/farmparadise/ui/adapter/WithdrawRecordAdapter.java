/*
 * Fills withdrawal-record rows from WithdrawOrder items through BaseQuickAdapter's single-layout
 * convert callback. Each row gets a fixed title, the amount formatted with a leading minus sign,
 * the creation time converted to local time and a visible status label whose text depends on the
 * status code.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.WithdrawOrder;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawOrder, BaseViewHolder> {

    public WithdrawRecordAdapter() {
        super(R.layout.item_message_money);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawOrder item) {
        // setGone with false makes the status view visible, and the c3 color is applied to every
        // row before the switch so an earlier row's color is not carried over.
        helper.setText(R.id.tv_name, "申请提现")
                .setText(R.id.tv_money, "-"+ StringUtils.numberFormat(item.getWithdrawAmount()))
                .setText(R.id.tv_date, DateUtils.toLocalTime(item.getCreateAt()))
                .setGone(R.id.tv_status,false)
                .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c3));
        // Codes 0 through 5 each choose a fixed label; any other code sets no label in this call.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.tv_status, "审核驳回");
                break;
            case 1:
                helper.setText(R.id.tv_status, "提现成功");
                break;
            case 2:
                helper.setText(R.id.tv_status, "提现失败")
                        .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c3));
                break;
            case 3:
                helper.setText(R.id.tv_status, "待审核");
                break;
            case 4:
                helper.setText(R.id.tv_status, "审核成功");
                break;
            case 5:
                helper.setText(R.id.tv_status, "提现中");
                break;
        }
    }
}
