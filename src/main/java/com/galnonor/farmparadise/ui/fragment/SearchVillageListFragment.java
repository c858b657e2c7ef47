/*
 * Follows the same flow as the user search, but for villages. search stores the term in key and
 * requests the first page through VillageRequestManager, and onFragmentFirstVisible replays it.
 * Refresh and load-more reuse the term, and their results replace or extend the
 * SearchVillageAdapter list. Tapping a row opens GoVillageDetailActivity with the village id under
 * "villageid".
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.VillageRequestManager;
import com.galnonor.farmparadise.ui.activity.GoVillageDetailActivity;
import com.galnonor.farmparadise.ui.adapter.SearchVillageAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

public class SearchVillageListFragment extends SearchBaseListFragment<SearchVillageAdapter, Village> {

    String key;

    @Override
    public SearchVillageAdapter createAdapter() {
        return new SearchVillageAdapter();
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Replays a term that search stored before the adapter existed, when that call sent
        // nothing.
        search(key);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Village village = (Village) adapter.getData().get(position);

        Bundle bundle = new Bundle();
        bundle.putLong("villageid", village.getId());
        ActivityUtils.switchTo(getContext(), GoVillageDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is pre-incremented, so each load-more asks for the page after the last one
        // requested, for the same key.
        VillageRequestManager.with().onLoadMoreSearch(getContext(), key, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        VillageRequestManager.with().onRefreshDataSearch(getContext(), key, this);
    }

    @Override
    public void onRefreshResult(List<Village> data) {
        super.onRefreshResult(data);
        baseQuickAdapter.setNewInstance(data);
    }

    @Override
    public void onMoreData(List<Village> data, int __) {
        super.onMoreData(data, __);
        // Null results are ignored; non-null ones are appended to the existing rows before the
        // redraw.
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String key) {
        // Stored before the checks, so even an empty term or a null adapter still sets what
        // onRefresh and onLoadMore will send.
        this.key = key;
        if (!TextUtils.isEmpty(key)) {
            if (baseQuickAdapter != null) {
                VillageRequestManager.with().onRefreshDataSearch(getContext(), key, this);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
