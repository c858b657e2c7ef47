/*
 * Shows each City as a row holding only its name in tv_name.
 */
package com.galnonor.farmparadise.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.City;

public class CityAdapter extends BaseQuickAdapter<City, BaseViewHolder> {
    public CityAdapter() {
        super(R.layout.item_city);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, City entity) {
        holder.setText(R.id.tv_name, entity.getName());
    }
}
