/*
 * Binds each local product to a row with its icon, name and price, plus a village line when that
 * village is available from VillageRequestInstanceManager.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.VillageRequestInstanceManager;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class ProductTuhuoAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {
    public ProductTuhuoAdapter() {
        super(R.layout.item_product_tuhuo);
    }

    @Override
    protected void convert(BaseViewHolder holder, Commodity item) {
        // The village is looked up by the product's village id; null means no village line is
        // shown.
        Village data = VillageRequestInstanceManager.getInstance().getData(item.getVillageId());
        GlideUtils.load(MyApplication.getInstance(), item.getIconUrl(), holder.getView(R.id.img_res));
        // Setting the village line's visibility on every bind keeps recycled rows from showing
        // another product's village.
        holder.setText(R.id.tv_name, item.getName())
                .setGone(R.id.tv_content, data == null)
                .setText(R.id.tv_price, String.format("￥%s", StringUtils.numberFormat(item.getOriAmount())));
        if (data != null) {
            // Formats as name, a bar, then province and city joined by a middle dot, e.g. village
            // "V" in province "P" and city "C" gives "V | P·C".
            holder.setText(R.id.tv_content, String.format("%s | %s·%s", data.getName(), data.getProvince(), data.getCity()));
        }
    }
}
