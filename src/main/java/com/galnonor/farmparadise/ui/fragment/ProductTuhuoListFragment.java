/*
 * Pages one user's commodities through ProductRequestManager, where the user id comes from the
 * "userid" argument. Each loaded commodity's village id is queued with
 * VillageRequestInstanceManager, and when that lookup finishes the listener redraws the list.
 * Tapping a row opens ProductDetailActivity with the commodity id.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.service.manager.VillageRequestInstanceManager;
import com.galnonor.farmparadise.ui.activity.ProductDetailActivity;
import com.galnonor.farmparadise.ui.adapter.ProductTuhuoAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

/**
 * 兔货里面的列表
 */
public class ProductTuhuoListFragment extends BaseListModuleFragment<ProductTuhuoAdapter, Commodity> {

    /**
     * Defaults to 0 when "userid" is absent from the arguments.
     */
    long userId;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null, since getLong is called on it directly.
        userId = args.getLong("userid", 0);
    }

    /**
     * Registered on first visibility and unregistered in onDestroy. Between those points, finished
     * village lookups redraw every row.
     */
    OnLoadDataListener onLoadVillageListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        VillageRequestInstanceManager.getInstance().register(onLoadVillageListener);//注册listener
        onRefresh();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        //点击某一个商品
        Commodity commodity = (Commodity) adapter.getData().get(position);
        //跳转到商品详情界面
        Bundle bundle = new Bundle();
        // Passes the tapped commodity's id under "id" to the detail screen.
        bundle.putLong("id", commodity.getId());
        ActivityUtils.switchTo(getContext(), ProductDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        // pageNum is incremented before the call, so each load-more asks for the next page after
        // the last one received.
        super.onLoadMore();
        /**
         * 加载更多
         */
        ProductRequestManager.with().onLoadMore(getContext(), -1L, ++pageNum, null, -1L, userId, 0, this);
    }

    @Override
    public void onRefresh() {
        // Requests the first page for the same userId, with the same fixed arguments as loading
        // more.
        super.onRefresh();
        /**
         * 刷新
         */
        ProductRequestManager.with().onRefreshData(getContext(), -1L, null, -1L, userId, 0, this);
    }


    @Override
    public void onRefreshResult(List<Commodity> flist) {
        super.onRefreshResult(flist);
        /**
         * 将刷新的数据发送请求
         */
        if (flist != null) {
            for (Commodity v : flist) {
                VillageRequestInstanceManager.getInstance().addId(v.getVillageId());
            }
            VillageRequestInstanceManager.getInstance().request(getContext());//开始请求
        }
        // Unlike onMoreData, this call runs even when flist is null, passing null straight to the
        // adapter.
        baseQuickAdapter.setNewInstance(flist);
    }

    @Override
    public void onMoreData(List<Commodity> flist, int toatalPage) {
        super.onMoreData(flist, toatalPage);
        /**
         * 将刷新的数据发送请求
         */
        if (flist != null) {
            for (Commodity v : flist) {
                VillageRequestInstanceManager.getInstance().addId(v.getVillageId());
            }
            VillageRequestInstanceManager.getInstance().request(getContext());//开始请求
            // Appends the page to the adapter's backing list, then redraws everything.
            baseQuickAdapter.getData().addAll(flist);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener, so village results arriving after destruction do not touch
        // this adapter.
        VillageRequestInstanceManager.getInstance().unregister(onLoadVillageListener);
    }

    @Override
    public ProductTuhuoAdapter createAdapter() {
        return new ProductTuhuoAdapter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
