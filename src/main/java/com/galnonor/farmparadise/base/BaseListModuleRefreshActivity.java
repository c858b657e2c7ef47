package com.galnonor.farmparadise.base;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnonor.farmparadise.interfaces.OnListDataRefreshContainCount;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Activity around a paged list (f_rv inside srl_layout). The activity is the request managers'
 * listener; subclasses send the requests in onRefresh/onLoadMore (advancing pageNum first) and fill
 * the adapter in the result hooks, calling super, which only ends the refresh/load-more state.
 */
public abstract class BaseListModuleRefreshActivity<A extends BaseQuickAdapter, T> extends BaseModuleActivity
        implements OnListDataRefreshContainCount<T>, OnLoadDataListener, OnItemClickListener, OnItemChildClickListener {
    protected static final int FIRST_PAGE = 1;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout smartRefreshLayout;
    protected A baseQuickAdapter;
    protected int pageNum = FIRST_PAGE;

    public abstract A createAdapter();

    @Override
    public void initData() {
        super.initData();
        baseQuickAdapter = createAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(this);
        baseQuickAdapter.setOnItemChildClickListener(this);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore());
    }

    /**
     * Back to the first page with load-more re-armed; sends nothing.
     */
    public void onRefresh() {
        pageNum = FIRST_PAGE;
        if (smartRefreshLayout != null) smartRefreshLayout.setNoMoreData(false);
    }

    public void onLoadMore() {
    }

    @Override
    public void onRefreshResult(List<T> data) {
        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onMoreData(List<T> data, int page) {
        if (smartRefreshLayout != null) smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void noMore() {
        if (smartRefreshLayout != null) smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefreshFailed() {
        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void onMoreFailed() {
        // The page asked for is asked for again on the next load-more.
        if (pageNum > 1) pageNum--;
        if (smartRefreshLayout != null) smartRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void onCount(int count) {
    }

    /**
     * Cached details (users, villages...) arrived: redraw the rows.
     */
    @Override
    public void onLoadSuccess() {
        if (baseQuickAdapter != null) baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }
}
