/*
 * Binds each shipped order to a row with product image and name, a purchase-type label, the amount
 * paid and the carrier and tracking number. Product data is looked up by commodity id, and
 * tracking data is looked up through TrackingRequestInstanceManager by order id.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.Tracking;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.TrackingRequestInstanceManager;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class OrderSendedAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    public OrderSendedAdapter() {
        super(R.layout.item_order_sended);
    }


    @Override
    protected void convert(BaseViewHolder holder, Order item) {
        Commodity data = ProductRequestInstanceManager.getInstance().getData(item.getCommodityId());
        if (data != null) {
            GlideUtils.loadMedium(MyApplication.getInstance(), data.getIconUrl(), holder.getView(R.id.img_res));
            holder.setText(R.id.tv_name, data.getName());
        } else {
            holder.setImageResource(R.id.img_res, 0);
            holder.setText(R.id.tv_name, null);
        }
        // Trade type 1 always reads as a points purchase. Otherwise order type 0 is a unit-price
        // purchase, and any other type is a group purchase.
        String left = item.getTradeType() == 1 ? "积分购买" : item.getType() == 0 ? "单价购买" : "团购购买";

        // The amount shown is the transaction price, not the original price, formatted as points
        // for trade type 1 and as yuan otherwise.
        String right = item.getTradeType() == 1 ? String.format("已支付积分：%s", StringUtils.numberFormat(item.getTransactionPrice())) : String.format("已付款：￥%s", StringUtils.numberFormat(item.getTransactionPrice()));

        holder.setText(R.id.tv_price, left).setText(R.id.tv_count, right);

        // Tracking is keyed by the order's own id, not the commodity id. When it is missing, both
        // lines are set to empty strings so recycled rows lose their old carrier text.
        Tracking tracking = TrackingRequestInstanceManager.getInstance().getData(item.getId());
        if (tracking != null) {
            holder.setText(R.id.tv_tracking, String.format("物流公司：%s", tracking.getName()))
                    .setText(R.id.tv_tracking_number, String.format("物流单号：%s", tracking.getNumber()));
        } else {
            holder.setText(R.id.tv_tracking, "").setText(R.id.tv_tracking_number, "");
        }
    }
}
