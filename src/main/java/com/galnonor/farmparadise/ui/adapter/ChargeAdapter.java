/*
 * Shows each top-up option as its amount followed by the yuan suffix, so an amount of 50 reads
 * "50元".
 */
package com.galnonor.farmparadise.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.ChangeMoneyEntity;

public class ChargeAdapter extends BaseQuickAdapter<ChangeMoneyEntity, BaseViewHolder> {
    public ChargeAdapter() {
        super(R.layout.item_charge);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChangeMoneyEntity entity) {
        holder.setText(R.id.tv_money, entity.getMoney() + "元");
    }
}
