package com.galnonor.farmparadise.base;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Activity around one plain (non-refreshing) list bound as f_rv: vertical layout, a divider as item
 * decoration 0 (subclasses may swap it), and item / child clicks routed to this activity.
 */
public abstract class BaseListModuleActivity<A extends BaseQuickAdapter> extends BaseModuleActivity
        implements OnItemClickListener, OnItemChildClickListener {
    protected RecyclerView recyclerView;
    protected A baseQuickAdapter;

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
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }
}
