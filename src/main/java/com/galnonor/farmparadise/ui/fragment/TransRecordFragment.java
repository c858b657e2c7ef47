package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.Cash;
import com.galnonor.farmparadise.service.manager.CashRequestManager;
import com.galnonor.farmparadise.ui.adapter.MessageMoneyAdapter;

import java.util.List;

/**
 * Des:充值/消费记录列表. The "type" argument picks the money records shown: 1 recharges (income),
 * 0 spending. Money records are recordType 0 (points are recordType 1).
 */
public class TransRecordFragment extends BaseListModuleFragment<MessageMoneyAdapter, Cash> {
    private static final int RECORD_TYPE_MONEY = 0;
    private int type;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.type = bundle.getInt("type");
    }

    @Override
    public MessageMoneyAdapter createAdapter() {
        return new MessageMoneyAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        CashRequestManager.with().onRefreshData(getContext(), type, RECORD_TYPE_MONEY, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        CashRequestManager.with().onLoadMore(getContext(), type, RECORD_TYPE_MONEY, ++pageNum, this);
    }

    @Override
    public void onRefreshResult(List<Cash> data) {
        super.onRefreshResult(data);
        if (data != null) {
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onMoreData(List<Cash> data, int page) {
        super.onMoreData(data, page);
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
