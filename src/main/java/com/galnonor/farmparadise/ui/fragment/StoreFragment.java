/*
 * Shows a two-column grid of commodities, loaded page by page through ProductRequestManager into
 * ScoreProductAdapter. On first visibility it switches the list to a grid, replaces the first item
 * decoration with grid spacing and calls onRefresh. Later pages come from onLoadMore with the same
 * filter values. Tapping a product opens StoreProductDetailActivity with its id, but only for a
 * logged-in user.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.StoreProductDetailActivity;
import com.galnonor.farmparadise.ui.adapter.ScoreProductAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class StoreFragment extends BaseListModuleFragment<ScoreProductAdapter, Commodity> {

    @BindView(R.id.ll_offset)
    LinearLayout llOffset;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(this.baseQuickAdapter);
        // Requires a decoration at index 0; dropping it means only the grid spacing added next
        // applies.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 20, 30));
        onRefresh();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Without a login the tap opens LoginActivity, started from the application context, and
        // the product is not shown.
        if (!LoginUserManager.getInstance().isLogin()) {
            ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("id", ((Commodity) adapter.getData().get(position)).getId());
        ActivityUtils.switchTo(getContext(), StoreProductDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Passes the same filter arguments as onRefresh plus the pre-incremented page number, so
        // each page continues the same query.
        ProductRequestManager.with().onLoadMore(getContext(), -1L, ++pageNum, null, -1L, -1L, 1, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ProductRequestManager.with().onRefreshData(getContext(), -1L, null, -1L, -1L, 1, this);
    }

    @Override
    public void onRefreshResult(List<Commodity> data) {
        super.onRefreshResult(data);
        baseQuickAdapter.setNewInstance(data);
    }

    @Override
    public void onMoreData(List<Commodity> data, int __) {
        super.onMoreData(data, __);
        // A null page is ignored; otherwise the rows are appended to the current list.
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Applied on every change to visible, so the translucent status bar, with llOffset as the
        // offset view, is set again whenever the screen returns.
        if (isVisible) {
            StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llOffset);
        }
    }

    @Override
    public ScoreProductAdapter createAdapter() {
        return new ScoreProductAdapter();
    }
}
