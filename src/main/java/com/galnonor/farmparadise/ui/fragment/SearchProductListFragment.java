/*
 * Product search results tab: keeps the latest search key and requests matching commodities
 * through ProductRequestManager. Refreshes replace the list and loaded pages append to it. Tapping
 * a row opens ProductDetailActivity, and tapping its nickname opens UserDetailActivity for the
 * seller.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.ui.activity.ProductDetailActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.adapter.SearchProductAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

public class SearchProductListFragment extends SearchBaseListFragment<SearchProductAdapter, Commodity> {
    /**
     * Null until search is called, and it is the key reused by onRefresh and onLoadMore.
     */
    String key;

    @Override
    public SearchProductAdapter createAdapter() {
        return new SearchProductAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        baseQuickAdapter.addChildClickViewIds(R.id.tv_nickname);
        // Replays a key given to search() before the adapter existed. With no key yet, search
        // returns without a request.
        search(key);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // tv_nickname is the only child id registered, so any child click here is a nickname tap.
        // Rows without a userId do nothing.
        Commodity commodity = (Commodity) adapter.getData().get(position);
        if (commodity.getUserId() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("userid", commodity.getUserId());
            ActivityUtils.switchTo(getContext(), UserDetailActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Commodity commodity = (Commodity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("id", commodity.getId());
        ActivityUtils.switchTo(getContext(), ProductDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The key is the last one given to search, and the page is the counter raised before the
        // call.
        ProductRequestManager.with().onLoadMoreSearch(getContext(), ++pageNum, key, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ProductRequestManager.with().onRefreshDataSearch(getContext(), key, this);
    }

    @Override
    public void onRefreshResult(List<Commodity> data) {
        super.onRefreshResult(data);
        // Unlike onMoreData, the data is passed on even when null.
        baseQuickAdapter.setNewInstance(data);
    }

    @Override
    public void onMoreData(List<Commodity> data, int pageNum) {
        super.onMoreData(data, pageNum);
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }

    @Override
    public void search(String key) {
        // The key is stored even when empty, so onRefresh and onLoadMore always use the latest
        // text.
        this.key = key;
        if (TextUtils.isEmpty(key)) return;
        // Before the adapter exists the request is skipped. onFragmentFirstVisible later calls
        // search(key) with the stored key.
        if (baseQuickAdapter != null) {
            ProductRequestManager.with().onRefreshDataSearch(getContext(), key, this);
        }
    }
}
