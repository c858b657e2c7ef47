/*
 * Binds each product for management with its title, single-person price, group price and icon.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class ProductManagerAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {
    public ProductManagerAdapter() {
        super(R.layout.item_product_manager);
    }

    @Override
    protected void convert(BaseViewHolder holder, Commodity item) {
        // The single price comes from the original amount and the group price from the spell-group
        // price, both formatted by StringUtils and prefixed with a yuan sign.
        holder.setText(R.id.tv_tag, item.getTitleName())
                .setText(R.id.tv_price, String.format("单人价：￥%s", StringUtils.numberFormat(item.getOriAmount())))
                .setText(R.id.tv_group_price, String.format("拼团价：￥%s", StringUtils.numberFormat(item.getSpellGroupPrice())));
        GlideUtils.loadMedium(MyApplication.getInstance(), item.getIconUrl(), holder.findView(R.id.img_res));
    }
}
