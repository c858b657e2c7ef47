/*
 * Lists villages by name only, one text per row in the item_city layout.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Village;

public class VillageAdapter extends BaseQuickAdapter<Village, BaseViewHolder> {

    public VillageAdapter() {
        super(R.layout.item_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, Village item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
