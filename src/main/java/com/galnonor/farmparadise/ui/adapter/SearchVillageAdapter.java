/*
 * Lists villages with a name line and, when the village has resources, one preview image taken
 * from the first resource.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class SearchVillageAdapter extends BaseQuickAdapter<Village, BaseViewHolder> {

    public SearchVillageAdapter() {
        super(R.layout.item_search_village);
    }

    @Override
    protected void convert(BaseViewHolder helper, Village item) {
        // The name, then two spaces, a middle dot, two spaces, and the province, city and district
        // joined with no separators.
        helper.setText(R.id.tv_name, String.format("%s  ·  %s%s%s", item.getName(), item.getProvince(), item.getCity(), item.getDistrict()));
        // A null or empty resource list hides the image. Otherwise the first resource's urlContent
        // is split by StringUtils.stringToList, and only the first URL is shown; get(0) throws if
        // that split yields nothing.
        if (item.getVillageResList() == null || item.getVillageResList().isEmpty()) {
            helper.setGone(R.id.img_res, true);
        } else {
            List<String> list = StringUtils.stringToList(item.getVillageResList().get(0).getUrlContent());
            GlideUtils.loadMedium(MyApplication.getInstance(), list.get(0), (ImageView) helper.getView(R.id.img_res));
            // Needed because a recycled row may have been hidden by an earlier village with no
            // resources.
            helper.setGone(R.id.img_res, false);
        }
    }
}
