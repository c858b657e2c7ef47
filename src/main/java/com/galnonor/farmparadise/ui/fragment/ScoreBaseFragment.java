/*
 * Lists cash records for one direction, loading pages through CashRequestManager. The type from
 * the arguments (-1, 0 or 1) is passed unchanged as the first request argument, and the second
 * argument is 1 in every call. A refresh replaces the list and a loaded page is appended. A null
 * result leaves the list as it was in both cases.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.Cash;
import com.galnonor.farmparadise.service.manager.CashRequestManager;
import com.galnonor.farmparadise.ui.adapter.ScoreAdapter;

import java.util.List;

public class ScoreBaseFragment extends BaseListModuleFragment<ScoreAdapter, Cash> {
    public final static int TYPE_ALL = -1;
    public final static int TYPE_OUT = 0;
    public final static int TYPE_IN = 1;
    private int type;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // getInt returns 0 when "type" is missing, so an unset type behaves as TYPE_OUT.
        this.type = bundle.getInt("type");
    }

    @Override
    public ScoreAdapter createAdapter() {
        return new ScoreAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load runs when the fragment first becomes visible.
        onRefresh();
    }

    @Override
    public void onMoreData(List<Cash> data, int pageNum) {
        super.onMoreData(data, pageNum);
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshResult(List<Cash> data) {
        super.onRefreshResult(data);
        if (data != null) {
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Each case differs only in the first argument, which equals the case's TYPE value.
        switch (type) {
            case TYPE_ALL:
                // pageNum is raised before the call, so after page 1 this asks for page 2.
                CashRequestManager.with().onLoadMore(getContext(), -1, 1, ++pageNum, this);
                break;
            case TYPE_OUT:
                CashRequestManager.with().onLoadMore(getContext(), 0, 1, ++pageNum, this);
                break;
            case TYPE_IN:
                CashRequestManager.with().onLoadMore(getContext(), 1, 1, ++pageNum, this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        switch (type) {
            case TYPE_ALL:
                CashRequestManager.with().onRefreshData(getContext(), -1, 1, this);
                break;
            case TYPE_OUT:
                CashRequestManager.with().onRefreshData(getContext(), 0, 1, this);
                break;
            case TYPE_IN:
                CashRequestManager.with().onRefreshData(getContext(), 1, 1, this);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
