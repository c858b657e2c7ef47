/*
 * Binds product search results: the icon, the name, the price as ￥ followed by numberFormat of
 * oriAmount, and the nickname carried by the item.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class SearchProductAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {
    public SearchProductAdapter() {
        super(R.layout.item_search_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        // Uses GlideUtils.load rather than the loadMedium used by the other product lists, so
        // image sizing follows that helper.
        GlideUtils.load(MyApplication.getInstance(), item.getIconUrl(), (ImageView) helper.getView(R.id.img_res));
        // The price text is ￥ plus whatever numberFormat returns for oriAmount; this file adds no
        // rounding of its own.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_price, String.format("￥%s", StringUtils.numberFormat(item.getOriAmount())))
                .setText(R.id.tv_nickname, item.getNickName());
    }
}
