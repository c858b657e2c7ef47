/*
 * Binds each shipping address to a row. The row shows province, city, district and street address
 * joined by single spaces, plus the recipient name and phone. String.format prints "null" for any
 * part that is missing.
 */
package com.galnonor.farmparadise.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.ShoppingAddress;

public class AddressAdapter extends BaseQuickAdapter<ShoppingAddress, BaseViewHolder> {
    public AddressAdapter() {
        super(R.layout.item_adderss);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShoppingAddress entity) {
        holder.setText(R.id.tv_address, String.format("%s %s %s %s", entity.getProvince(), entity.getCity(), entity.getDistrict(), entity.getAddress()))
                .setText(R.id.tv_name, entity.getRealName())
                .setText(R.id.tv_phone, entity.getPhone());
    }
}
