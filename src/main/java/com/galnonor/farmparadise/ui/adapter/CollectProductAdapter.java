/*
 * Shows collected commodities, each with its icon, name, a location line and a formatted price.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class CollectProductAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {
    public CollectProductAdapter() {
        super(R.layout.item_collect_product);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Commodity entity) {
        GlideUtils.loadMedium(MyApplication.getInstance(), entity.getIconUrl(), (ImageView) holder.getView(R.id.img_res));
        // For example, village V, province P and city C produce "V | P·C". The price passes the
        // amount through StringUtils.numberFormat and adds the "￥ " prefix.
        holder.setText(R.id.tv_name, entity.getCommodityName())
                .setText(R.id.tv_village, String.format("%s | %s·%s", entity.getVillageName(), entity.getProvince(), entity.getCity()))
                .setText(R.id.tv_price, String.format("￥ %s", StringUtils.numberFormat(entity.getAmount())));
    }
}
