/*
 * Binds each followed village to a row with its name, location and an optional cover image. The
 * cover URL comes from the first resource's URL content string, which StringUtils splits into a
 * list; the first entry is used.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class MyFollowVillageAdapter extends BaseQuickAdapter<Village, BaseViewHolder> {
    public MyFollowVillageAdapter() {
        super(R.layout.item_follow_village);
    }

    @Override
    protected void convert(BaseViewHolder holder, Village item) {
        // Rows are recycled, so both branches set the image view's visibility. Otherwise a row
        // reused from a village with a picture would keep showing it.
        if (item.getVillageResList() != null && !item.getVillageResList().isEmpty()) {
            List<String> data = StringUtils.stringToList(item.getVillageResList().get(0).getUrlContent());
            GlideUtils.loadMedium(MyApplication.getInstance(), data.get(0), holder.getView(R.id.img_bg));
            holder.setGone(R.id.img_bg, false);
        } else {
            holder.setGone(R.id.img_bg, true);
        }
        // Province and city are joined with no separator, so province "A" and city "B" display as
        // "AB".
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_location, item.getProvince() + item.getCity());
    }
}
