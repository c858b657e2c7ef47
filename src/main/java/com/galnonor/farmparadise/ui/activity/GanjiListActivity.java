/*
 * Paged list of commodities for one village, with the village id taken from the launching intent.
 * onRefresh and onLoadMore ask ProductRequestManager for a page. Results come back through
 * onRefreshResult and onMoreData. Each result gives its village ids to the shared
 * VillageRequestInstanceManager and starts a request there. When village data loads, the
 * registered listener redraws the list. The listener is registered in initData and unregistered in
 * onDestroy. An empty first page shows an add button instead of items.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.service.manager.VillageRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.ProductTuhuoAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

public class GanjiListActivity extends BaseListModuleRefreshActivity<ProductTuhuoAdapter, Commodity> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_add)
    TextView tv_add;
    /**
     * Set to 0 when the intent has no villageid extra.
     */
    long villageId;

    @Override
    public void initData() {
        super.initData();
        villageId = getIntent().getLongExtra("villageid", 0);
        titleLayout.setTitle("乡村代购");
        // Registered before the first refresh, so village data requested for the first page can
        // already redraw the list.
        VillageRequestInstanceManager.getInstance().register(onLoadVillageListener);
        onRefresh();
    }

    /**
     * Created when the object is built, before initData registers it. It redraws every row, since
     * it does not know which village changed.
     */
    OnLoadDataListener onLoadVillageListener = () -> baseQuickAdapter.notifyDataSetChanged();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Commodity entity = (Commodity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("id", entity.getId());
        ActivityUtils.switchTo(this, ProductDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The pre-increment moves the shared page counter before the request. For example, if page
        // 1 is showing, pageNum becomes 2 and page 2 is asked for.
        ProductRequestManager.with().onLoadMore(this, -1, ++pageNum, null, villageId, -1, 0, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ProductRequestManager.with().onRefreshData(this, -1, null, villageId, -1, 0, this);
    }

    @Override
    public void onRefreshResult(List<Commodity> data) {
        super.onRefreshResult(data);
        // A null or empty result shows the add button, which opens ServerJoinActivity.
        if (data == null || data.isEmpty()) {
            tv_add.setVisibility(View.VISIBLE);
            tv_add.setOnClickListener((v) -> {
                ActivityUtils.switchTo((Context) this, ServerJoinActivity.class);
            });
        } else {
            tv_add.setVisibility(View.GONE);
            for (Commodity product : data) {
                // Collects the village id of every product, then sends one request for the whole
                // batch.
                VillageRequestInstanceManager.getInstance().addId(product.getVillageId());
            }
            VillageRequestInstanceManager.getInstance().request(this);
        }
        baseQuickAdapter.setNewInstance(data);
    }

    @Override
    public void onMoreData(List<Commodity> data, int pageNum) {
        super.onMoreData(data, pageNum);
        // A null page adds nothing, but the list is still redrawn below.
        if (data != null) {
            for (Commodity product : data) {
                VillageRequestInstanceManager.getInstance().addId(product.getVillageId());
            }
            VillageRequestInstanceManager.getInstance().request(this);
            // The new rows go straight into the adapter's own list. That is why
            // notifyDataSetChanged is needed to show them.
            baseQuickAdapter.getData().addAll(data);
        }
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the shared manager from keeping this activity and calling it
        // after it is destroyed.
        VillageRequestInstanceManager.getInstance().unregister(onLoadVillageListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public ProductTuhuoAdapter createAdapter() {
        return new ProductTuhuoAdapter();
    }


}
