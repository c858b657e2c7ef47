/*
 * Renders payment options, each with an icon and text, marking the one held in the checked field.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.PayItem;

public class PayTypeAdapter extends BaseQuickAdapter<PayItem, BaseViewHolder> {
    /**
     * Compared by reference in convert, so it must be one of the very instances in the adapter's
     * list. setChecked only stores it, and rows change only after the adapter is notified to
     * rebind.
     */
    private PayItem checked;

    public PayItem getChecked() {
        return checked;
    }

    public void setChecked(PayItem checked) {
        this.checked = checked;
    }

    public PayTypeAdapter() {
        super(R.layout.item_pay_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, PayItem item) {
        holder.setImageResource(R.id.img_res, item.getRes())
                .setText(R.id.tv_type, item.getText())
                .setImageResource(R.id.img_check, item == checked ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
    }
}
