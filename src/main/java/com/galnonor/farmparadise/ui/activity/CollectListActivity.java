/*
 * Favourites list built on the refreshable list base. onRefresh and onLoadMore call the base first
 * and then ask CollectRequestManager for data, which comes back through onRefreshResult and
 * onMoreData. A refresh replaces the adapter's rows, a load-more appends to them, and the page
 * number advances before each load-more request.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.manager.CollectRequestManager;
import com.galnonor.farmparadise.ui.adapter.CollectProductAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

/**
 * 我的收藏: the logged-in user's favourite products. A tap opens the product.
 */
public class CollectListActivity extends BaseListModuleRefreshActivity<CollectProductAdapter, Commodity> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("我的收藏");
        // The first load runs here, so the list fills without a pull gesture.
        onRefresh();
    }

    /**
     * Reloads on return, because a favourite removed on the product page posts no event.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        CollectRequestManager.with().onRefreshData(this, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pre-increment: the request uses the next page number, and pageNum keeps it even if that
        // load brings nothing.
        CollectRequestManager.with().onLoadMore(this, ++pageNum, this);
    }

    @Override
    public void onRefreshResult(List<Commodity> data) {
        super.onRefreshResult(data);
        // A null result leaves the current rows as they are, while an empty list clears them.
        if (data != null) {
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onMoreData(List<Commodity> data, int page) {
        super.onMoreData(data, page);
        if (data != null) {
            // Rows are appended in place and the whole list is redrawn.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // A favourites row is the collected product itself (id = commodity id).
        Commodity commodity = (Commodity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("id", commodity.getId());
        // The product id travels in the bundle under the key "id".
        ActivityUtils.switchTo(this, ProductDetailActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public CollectProductAdapter createAdapter() {
        return new CollectProductAdapter();
    }
}
