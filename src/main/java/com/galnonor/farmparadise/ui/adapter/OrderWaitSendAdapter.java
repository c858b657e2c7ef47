/*
 * Binds each order awaiting shipment to a row with product image and name, a purchase-type label
 * and the amount paid. The labels are built exactly as in the shipped-order rows, minus tracking.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class OrderWaitSendAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    public OrderWaitSendAdapter() {
        super(R.layout.item_order_waitsend);
    }


    @Override
    protected void convert(BaseViewHolder holder, Order item) {
        // If the product is not available from the manager, the image and name are cleared so
        // recycled rows do not keep the previous product.
        Commodity data = ProductRequestInstanceManager.getInstance().getData(item.getCommodityId());
        if (data != null) {
            GlideUtils.loadMedium(MyApplication.getInstance(), data.getIconUrl(), holder.getView(R.id.img_res));
            holder.setText(R.id.tv_name, data.getName());
        } else {
            holder.setImageResource(R.id.img_res, 0);
            holder.setText(R.id.tv_name, null);
        }
        // Trade type 1 gives the points label, then order type 0 the unit-price label, and
        // anything else the group label.
        String left = item.getTradeType() == 1 ? "积分购买" : item.getType() == 0 ? "单价购买" : "团购购买";

        // Uses the transaction price, shown as points for trade type 1 or with a yuan sign
        // otherwise.
        String right = item.getTradeType() == 1 ? String.format("已支付积分：%s", StringUtils.numberFormat(item.getTransactionPrice())) : String.format("已付款：￥%s", StringUtils.numberFormat(item.getTransactionPrice()));

        holder.setText(R.id.tv_price, left).setText(R.id.tv_count, right);
    }
}
