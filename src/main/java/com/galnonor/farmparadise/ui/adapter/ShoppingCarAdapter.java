/*
 * Binds cart lines and keeps the selection in a set held by the adapter. convert reads that set to
 * choose the checked or unchecked icon. After the selection changes through getChecked or
 * setChecked, the affected rows must be rebound before the icon updates. Each row shows the
 * quantity, the unit price, a total built from price and quantity, the product name and image, and
 * the nickname and avatar carried by the line.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.LinkedHashSet;
import java.util.Set;

public class ShoppingCarAdapter extends BaseQuickAdapter<ShoppingTrolley, BaseViewHolder> {
    /**
     * Insertion-ordered, so iterating gives lines in the order they were checked. contains relies
     * on ShoppingTrolley's equals and hashCode, so freshly loaded objects match earlier selections
     * only if those methods are overridden.
     */
    private Set<ShoppingTrolley> checked = new LinkedHashSet<>();

    public ShoppingCarAdapter() {
        super(R.layout.item_shopping_car);
    }

    /**
     * Returns the live set, not a copy, so callers add and remove selections directly.
     */
    public Set<ShoppingTrolley> getChecked() {
        return checked;
    }

    /**
     * Replaces the set reference; a null set makes convert throw at contains.
     */
    public void setChecked(Set<ShoppingTrolley> checked) {
        this.checked = checked;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingTrolley item) {
        // The quantity is joined with "" so setText gets a String rather than a resource id. The
        // total is StringUtils.getResult called with the price, the quantity string and "*".
        helper.setText(R.id.tv_count, item.getNum() + "")
                .setText(R.id.tv_number, String.format("共计%s件商品", item.getNum() + ""))
                .setText(R.id.tv_total_price, String.format("￥%s", StringUtils.getResult(item.getPrice(), item.getNum() + "", "*")))
                .setText(R.id.tv_price, String.format("￥%s", StringUtils.numberFormat(item.getPrice()))).setImageResource(R.id.img_checked, checked.contains(item) ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
        helper.setText(R.id.tv_name, item.getCommodityName());
        GlideUtils.loadMedium(MyApplication.getInstance(), item.getCommodityIcon(), (ImageView) helper.getView(R.id.img_product_img));
        helper.setText(R.id.tv_user_name, item.getNickName());
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), (ImageView) helper.getView(R.id.img_avatar));
    }
}
