/*
 * Lists withdrawal orders, paged through WithdrawRecordRequestManager. The manager calls back
 * onRefreshResult and onMoreData with WithdrawOrder items, which go straight into the adapter
 * without wrapping. The first refresh starts when the fragment first becomes visible.
 */
package com.galnonor.farmparadise.ui.fragment;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.WithdrawOrder;
import com.galnonor.farmparadise.service.manager.WithdrawRecordRequestManager;
import com.galnonor.farmparadise.ui.adapter.WithdrawRecordAdapter;

import java.util.List;

/**
 * Des:提现记录列表
 */

public class WithdrawRecordFragment extends BaseListModuleFragment<WithdrawRecordAdapter, WithdrawOrder> {

    @Override
    public WithdrawRecordAdapter createAdapter() {
        return new WithdrawRecordAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        onRefresh();
    }

    @Override
    public void onMoreData(List<WithdrawOrder> data, int page) {
        super.onMoreData(data, page);
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshResult(List<WithdrawOrder> data) {
        super.onRefreshResult(data);
        if (data != null) {
            // A null refresh result keeps the current rows, while any non-null list replaces them,
            // so an empty list clears the screen.
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum grows before the request, for example from 1 to 2, so page 2 is fetched.
        WithdrawRecordRequestManager.with().onLoadMore(getContext(), ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        WithdrawRecordRequestManager.with().onRefreshData(getContext(), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
