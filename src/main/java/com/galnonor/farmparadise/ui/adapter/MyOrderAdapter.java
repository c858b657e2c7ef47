/*
 * Binds each order to a row with product image and name, order number, price, quantity, a status
 * label and a set of action buttons. Product details come from ProductRequestInstanceManager by
 * commodity id. Every bind first hides all action buttons, then reveals only the ones that fit the
 * order's status, receiving status and evaluation status.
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

public class MyOrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyOrderAdapter() {
        super(R.layout.item_my_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, Order item) {
        // A null result means the product is not available from the manager. The image and name
        // are then cleared so a recycled row does not show the previous order's product.
        Commodity data = ProductRequestInstanceManager.getInstance().getData(item.getCommodityId());
        if (data != null) {
            GlideUtils.loadMedium(MyApplication.getInstance(), data.getIconUrl(), holder.getView(R.id.img_res));
            holder.setText(R.id.tv_name, data.getName());
        } else {
            holder.setImageResource(R.id.img_res, 0);
            holder.setText(R.id.tv_name, null);
        }
        holder.setText(R.id.tv_content, String.format("订单号：%s", item.getOrderNo()));
        // Trade type 1 shows the original price as points, and any other type shows it with a yuan
        // sign. The count renders as "x" plus the number, e.g. 3 becomes "x3".
        holder.setText(R.id.tv_price, item.getTradeType() == 1 ? String.format("积分 %s", StringUtils.numberFormat(item.getOriginalPrice())) : String.format("￥ %s", StringUtils.numberFormat(item.getOriginalPrice())))
                .setText(R.id.tv_count, String.format("x%d", item.getNumber()));

        // All five buttons are hidden here so the branches below only need to switch on their own
        // buttons. Without this, buttons from a recycled row would remain visible.
        holder.setGone(R.id.tv_tracking, true)
                .setGone(R.id.tv_delete, true)
                .setGone(R.id.tv_take_over, true)
                .setGone(R.id.tv_appraise, true)
                .setGone(R.id.tv_go_pay, true);

        // Status 0 or 1 means awaiting payment, with colour c17 and the delete and pay buttons.
        // Otherwise, status 3 (payment failed) is checked before any receiving status. After that,
        // receiving status decides: 0 shows take-over, 4 shows take-over plus tracking, and 1 or 2
        // with evaluate status 0 shows appraise and delete. For example, status 2 with receiving
        // status 4 shows "in transit" with two buttons. If no branch matches, all buttons stay
        // hidden.
        if (item.getStatus() != 0 && item.getStatus() != 1) {
            if (item.getStatus() == 3) {
                holder.setText(R.id.tv_status, "支付失败")
                        .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c12))
                        .setGone(R.id.tv_go_pay, false);
            } else if (item.getReceivingStatus() == 0) {
                holder.setText(R.id.tv_status, "已付款")
                        .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c12))
                        .setGone(R.id.tv_take_over, false);
            } else if (item.getReceivingStatus() == 4) {
                holder.setText(R.id.tv_status, "运输中")
                        .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c12))
                        .setGone(R.id.tv_take_over, false)
                        .setGone(R.id.tv_tracking, false);
            } else if ((item.getReceivingStatus() == 1 || item.getReceivingStatus() == 2) && item.getEvaluateStatus() == 0) {
                holder.setText(R.id.tv_status, "已签收")
                        .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c12))
                        .setGone(R.id.tv_appraise, false)
                        .setGone(R.id.tv_delete, false);
            } else if (item.getEvaluateStatus() == 1) {
                holder.setText(R.id.tv_status, "已评价")
                        .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c12))
                        .setGone(R.id.tv_delete, false);
            }
        } else {
            holder.setText(R.id.tv_status, "待付款")
                    .setTextColor(R.id.tv_status, MyApplication.getInstance().getResources().getColor(R.color.c17))
                    .setGone(R.id.tv_delete, false)
                    .setGone(R.id.tv_go_pay, false);
        }
    }
}
