/*
 * Lists ShopStatement entries with their creation time converted to local time, the description
 * passed through StringUtils.getString, and the amount. The amount is signed the same way as the
 * score ledger.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.ShopStatement;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.StringUtils;

public class ServerReportAdapter extends BaseQuickAdapter<ShopStatement, BaseViewHolder> {
    public ServerReportAdapter() {
        super(R.layout.item_server_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopStatement item) {
        helper.setText(R.id.tv_date, DateUtils.toLocalTime(item.getCreateAt()))
                .setText(R.id.tv_type, StringUtils.getString(item.getDescription()));
        // Amounts above zero get a + before numberFormat's text. Zero and negatives get no added
        // sign.
        if (Double.valueOf(item.getAmount()).doubleValue() > 0) {
            helper.setText(R.id.tv_money, "+" + StringUtils.numberFormat(item.getAmount()));
        } else {
            helper.setText(R.id.tv_money, StringUtils.numberFormat(item.getAmount()));
        }
    }
}
