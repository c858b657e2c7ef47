/*
 * Menu list where each ServerManagerItem supplies a title and a drawable; getRes is passed to
 * setImageResource, so it must be a resource id, not a URL.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.ServerManagerItem;

public class ServerManagerAdapter extends BaseQuickAdapter<ServerManagerItem, BaseViewHolder> {

    public ServerManagerAdapter() {
        super(R.layout.item_servermanager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerManagerItem item) {
        helper.setText(R.id.tv_content, item.getTitle())
                .setImageResource(R.id.img_res, item.getRes());
    }
}
