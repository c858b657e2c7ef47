/*
 * Shows a paged list of the commodities for the user id passed in the arguments, and lets the user
 * pick one. Refresh and load-more send requests through ProductRequestManager with this fragment
 * as the callback. The results arrive in onRefreshResult and onMoreData, which replace or append
 * the adapter data. Each batch's village ids are queued on the shared
 * VillageRequestInstanceManager and fetched, and its listener redraws the list when village data
 * arrives. Clicking an item posts a "checked_product" event carrying that commodity and closes the
 * host activity.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.service.manager.VillageRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.ProductTuhuoAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;

import java.util.List;

public class MyProductListFragment extends BaseListModuleFragment<ProductTuhuoAdapter, Commodity> {
    /**
     * Stays 0 when the "userid" argument is absent, and is passed unchanged to every product
     * request.
     */
    long userId = 0;
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    /**
     * The village manager calls this once village details load; it only redraws, because the
     * adapter items already hold their village ids.
     */
    OnLoadDataListener onLoadVillageListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reading the id here sets userId as soon as the arguments are attached, before the first
        // refresh uses it.
        userId = args.getLong("userid", 0);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        titleLayout.setTitle("我的商品");
        // The listener is registered before the first refresh, so village loads started by that
        // refresh's results reach it.
        VillageRequestInstanceManager.getInstance().register(onLoadVillageListener);
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Commodity data = (Commodity) adapter.getData().get(position);
        MessageEvent messageEvent = new MessageEvent("checked_product");
        messageEvent.setData(data);

        EventTagUtils.post(messageEvent);
        // The event is posted before the activity finishes, so subscribers get the chosen product
        // as the screen closes.
        getActivity().finish();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the request, so a current value of 1 asks for page 2.
        ProductRequestManager.with().onLoadMore(getContext(), -1, ++pageNum, null, -1, userId, 0, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ProductRequestManager.with().onRefreshData(getContext(), -1, null, -1, userId, 0, this);
    }


    @Override
    public void onRefreshResult(List<Commodity> list) {
        super.onRefreshResult(list);
        if (list != null) {
            for (Commodity commodity : list) {
                // Ids are collected for every commodity and then fetched in one request per batch;
                // a null list skips both steps.
                VillageRequestInstanceManager.getInstance().addId(commodity.getVillageId());
            }
            VillageRequestInstanceManager.getInstance().request(getContext());
        }
        // This replaces every row, so a refresh drops any pages loaded earlier; a null list is
        // passed on as is.
        baseQuickAdapter.setNewInstance(list);
    }

    @Override
    public void onMoreData(List<Commodity> list, int pageNum) {
        super.onMoreData(list, pageNum);

        if (list != null) {
            for (Commodity commodity : list) {
                VillageRequestInstanceManager.getInstance().addId(commodity.getVillageId());
            }
            VillageRequestInstanceManager.getInstance().request(getContext());
        }
        if (list == null) return;
        // New rows are appended in place and the whole list is redrawn rather than just the
        // inserted range.
        baseQuickAdapter.getData().addAll(list);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onFragmentFirstVisible, so the singleton manager
        // stops calling into this destroyed fragment.
        VillageRequestInstanceManager.getInstance().unregister(onLoadVillageListener);
    }

    @Override
    public ProductTuhuoAdapter createAdapter() {
        return new ProductTuhuoAdapter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global_title;
    }
}
