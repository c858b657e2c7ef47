/*
 * Shows each Commodity with its name, a points line built from its original amount, and its icon
 * at medium size.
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

public class ScoreProductAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {

    public ScoreProductAdapter() {
        super(R.layout.item_score_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        // The content line is 所需积分： followed by numberFormat of oriAmount, so the same amount
        // field that the search list shows as a price is shown here as the points needed.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_content, String.format("所需积分：%s", StringUtils.numberFormat(item.getOriAmount())));
        // findView returns null when the layout has no such id, so img_res must stay in
        // item_score_product.
        ImageView imageView = (ImageView) helper.findView(R.id.img_res);
        GlideUtils.loadMedium(MyApplication.getInstance(), item.getIconUrl(), imageView);
    }
}
