/*
 * Shows a paged, refreshable list of the villages the user follows. onRefresh and onLoadMore ask
 * AttentionRequestManager for data and pass this fragment as the callback. Results come back
 * through onRefreshResult, which replaces the list, onMoreData, which appends to it, or
 * onRefreshFailed. The first refresh runs on first visibility, and tapping an item opens
 * GoVillageDetailActivity for that village.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.ui.activity.GoVillageDetailActivity;
import com.galnonor.farmparadise.ui.adapter.MyFollowVillageAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

public class MyFollowVillageFragment extends BaseListModuleFragment<MyFollowVillageAdapter, Village> {
    @Override
    public MyFollowVillageAdapter createAdapter() {
        return new MyFollowVillageAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        onRefresh();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The adapter arrives untyped, so the item is cast back to Village.
        Village village = (Village) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // The detail screen receives the village id as a long under the key "villageid".
        bundle.putLong("villageid",village.getId());
        ActivityUtils.switchTo(getContext(), GoVillageDetailActivity.class,bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the call, so if it is 1 the request asks for page 2. It
        // stays at 2 even if that request returns nothing.
        AttentionRequestManager.with().onLoadMoreVillage(getContext(),++pageNum,this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        AttentionRequestManager.with().onRefreshDataVillage(getContext(),this);
    }

    @Override
    public void onRefreshResult(List<Village> list) {
        super.onRefreshResult(list);
        closeLoading();
        // setNewInstance swaps in the refreshed list instead of appending, so earlier pages are
        // discarded on refresh.
        baseQuickAdapter.setNewInstance(list);
    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
        // Loading is closed on the failure path too, so the indicator does not stay visible when a
        // refresh fails.
        closeLoading();
    }

    @Override
    public void onMoreData(List<Village> list, int pageNum) {
        super.onMoreData(list, pageNum);
        // A null page is ignored. An empty list appends nothing but still triggers a full
        // notifyDataSetChanged.
        if (list == null) return;
        baseQuickAdapter.getData().addAll(list);
        baseQuickAdapter.notifyDataSetChanged();
    }
}
