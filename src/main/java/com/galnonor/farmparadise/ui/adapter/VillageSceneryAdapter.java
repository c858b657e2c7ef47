/*
 * Shows a list of image URL strings, loading each one into the row's image view through GlideUtils
 * with the application context.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class VillageSceneryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public VillageSceneryAdapter() {
        super(R.layout.item_village_scenery);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.load(MyApplication.getInstance(), item, (ImageView) helper.getView(R.id.img_res));
    }
}
