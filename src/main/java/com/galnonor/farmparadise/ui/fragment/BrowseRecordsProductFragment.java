/*
 * Lists products the user has browsed. It loads BrowsingHistoryData five records at a time through
 * BrowseHistoryRequestManager and parses each record's JSON into a Commodity. For each page it
 * also hands every product's village id to the shared VillageRequestInstanceManager and then
 * starts one request. When that manager reports success through the registered listener, the whole
 * list is redrawn. The listener is registered on first show and removed in onDestroy, and tapping
 * a product opens its detail screen by id.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.manager.BrowseHistoryRequestManager;
import com.galnonor.farmparadise.service.manager.VillageRequestInstanceManager;
import com.galnonor.farmparadise.ui.activity.ProductDetailActivity;
import com.galnonor.farmparadise.ui.adapter.ProductTuhuoAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordsProductFragment extends BaseListModuleFragment<ProductTuhuoAdapter, BrowsingHistoryData> {

    @Override
    public ProductTuhuoAdapter createAdapter() {
        return new ProductTuhuoAdapter();
    }

    Gson gson = new Gson();

    /**
     * Redraws the whole list whenever the village manager reports a finished load.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
                baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Registered before the first refresh, so the village request that the refresh triggers
        // can report back.
        VillageRequestInstanceManager.getInstance().register(onLoadDataListener);
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Commodity c = (Commodity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // Only the product id is passed to the detail screen.
        bundle.putLong("id", c.getId());
        ActivityUtils.switchTo(getContext(), ProductDetailActivity.class, bundle);
    }

    @Override
    public void onRefreshResult(List<BrowsingHistoryData> data) {
        super.onRefreshResult(data);
        // Reset so that the pre-incrementing onLoadMore next asks for page 1.
        this.pageNum = 0;
        if (data != null) {
            List<Commodity> list = new ArrayList<>();
            for (BrowsingHistoryData datum : data) {
                Commodity commodity = gson.fromJson(datum.getData(), Commodity.class);
                // Collects this product's village id. All ids from the page are sent in one
                // request after the loop.
                VillageRequestInstanceManager.getInstance().addId(commodity.getVillageId());
                list.add(commodity);
            }
            // One request per page, sent only after every id on the page has been added.
            VillageRequestInstanceManager.getInstance().request(getContext());
            baseQuickAdapter.setNewInstance(list);
        }
    }

    @Override
    public void onMoreData(List<BrowsingHistoryData> data, int pageNum) {
        super.onMoreData(data, pageNum);
        if (data != null) {
            List<Commodity> tmp = new ArrayList<>();
            for (BrowsingHistoryData datum : data){
                Commodity commodity = gson.fromJson(datum.getData(), Commodity.class);
                VillageRequestInstanceManager.getInstance().addId(commodity.getVillageId());
                tmp.add(commodity);
            }

            VillageRequestInstanceManager.getInstance().request(getContext());
            // Appends to the current list instead of replacing it, then redraws all rows.
            baseQuickAdapter.getData().addAll(tmp);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the call, so it holds the last page requested. The page
        // size of 5 matches onRefresh.
        BrowseHistoryRequestManager.with().onLoadMore(BrowsingHistoryData.TYPE_PRODUCT, ++pageNum, 5, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VillageRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        BrowseHistoryRequestManager.with().onRefreshData(BrowsingHistoryData.TYPE_PRODUCT, 5, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
