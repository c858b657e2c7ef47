/*
 * Shows the current shop's commodities in a refreshable, pageable list and lets the user create,
 * edit or delete them. Loading and paging go through ProductRequestManager with the logged-in
 * shop's id. Results come back through onRefreshResult and onMoreData, which feed the shared
 * baseQuickAdapter. Deletion is two chained POSTs, deleteCommodityRes and then deleteCommodity,
 * and each step treats result code "60001" the same as success. Edits happen on another screen,
 * and an "update_product_success" event reloads the list here.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.ui.adapter.ProductManagerAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductManagerActivity extends BaseListModuleRefreshActivity<ProductManagerAdapter, Commodity> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public ProductManagerAdapter createAdapter() {
        return new ProductManagerAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("商品管理");
        titleLayout.setRightText("新建");
        // Registers the row's delete and edit buttons so that their taps reach onItemChildClick; a
        // child view whose id is not registered produces no child-click callback.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_delete);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_edit);
        titleLayout.setRightClickListener(v -> {
            ActivityUtils.switchTo((Context) ProductManagerActivity.this, AddProductActivity.class);
        });
        // Initial load. onRefresh and onMessageEvent repeat this exact call, so any change to the
        // filter arguments has to be made in all three places.
        ProductRequestManager.with().onRefreshData(this, LoginUserManager.getInstance().getShop().getId(), null, -1L, -1L, -1, this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The commodity is read at tap time and held as final, so the dialog callback deletes the
        // row that was tapped even if confirmation comes later.
        final Commodity commodity = (Commodity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_delete:
                // Nothing is sent until the user confirms in the dialog, whose message embeds the
                // commodity name.
                DialogUtils.showDialog(this, String.format("您确定要删除%s吗？", commodity.getName()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCommodityRes(commodity);
                    }
                });
                break;
            case R.id.tv_edit:
                Bundle bundle = new Bundle();
                // The whole commodity is passed under the "obj" key; a later
                // "update_product_success" event reloads this list.
                bundle.putSerializable("obj", commodity);
                ActivityUtils.switchTo(this, EditProductActivity.class, bundle);
                break;
        }
    }

    /**
     * First step of a delete: removes the commodity's resources by commodityId and, on success,
     * chains to deleteCommodity. The commodity travels as the callback's extra argument, so each
     * handler gets it back as a parameter.
     */
    private void deleteCommodityRes(final Commodity commodity) {
        HttpUtils.with(this)
                .doPost()
                .addParam("commodityId", commodity.getId())
                .url(HttpApiConstant.URL_COMMODITY_NEW_RES_DELETE)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Commodity>(commodity) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, Commodity commodity) {
                        deleteCommodity(commodity);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result, Commodity commodity) {
                        // Code "60001" does not stop the delete, and the record delete still runs.
                        // Any other failure, or a null result, goes to the shared failure handling
                        // and hides loading, and the commodity stays in the list.
                        if (result != null && "60001".equals(result.getCode())) {
                            deleteCommodity(commodity);
                            return;
                        }
                        super.serviceFailedResult(result);
                        closeLoading();
                    }
                });
    }

    /**
     * Second step: deletes the commodity record by id. On success the row is removed from the
     * adapter at once, so it disappears before the server reload started by onRefresh completes.
     */
    private void deleteCommodity(final Commodity commodity) {
        HttpUtils.with(this)
                .doPost()
                .addParam("id", commodity.getId())
                .url(HttpApiConstant.URL_COMMODITY_DELE)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Commodity>(commodity) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, Commodity commodity) {
                        ToastUtils.showToast("删除成功");
                        baseQuickAdapter.getData().remove(commodity);
                        baseQuickAdapter.notifyDataSetChanged();
                        onRefresh();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result, Commodity commodity) {

                        // The same "60001" rule as in deleteCommodityRes applies here, with the
                        // same local removal and reload as the success path.
                        if (result != null && "60001".equals(result.getCode())) {
                            ToastUtils.showToast("删除成功");
                            baseQuickAdapter.getData().remove(commodity);
                            baseQuickAdapter.notifyDataSetChanged();
                            onRefresh();
                            return;
                        }
                        super.serviceFailedResult(result);
                        closeLoading();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is pre-incremented, so the request carries the next page number and the field
        // keeps that value for the following load.
        ProductRequestManager.with().onLoadMore(this, LoginUserManager.getInstance().getShop().getId(), ++pageNum, null, -1L, -1L, -1, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ProductRequestManager.with().onRefreshData(this, LoginUserManager.getInstance().getShop().getId(), null, -1L, -1L, -1, this);
    }

    @Override
    public void onRefreshResult(List<Commodity> result) {
        super.onRefreshResult(result);
        // A refresh replaces the whole adapter list instead of appending to it.
        baseQuickAdapter.setNewInstance(result);
    }

    @Override
    public void onMoreData(List<Commodity> result, int totalCount) {
        super.onMoreData(result, totalCount);
        // A null page is ignored. Otherwise its rows are appended after the existing ones.
        if (result == null) return;
        baseQuickAdapter.getData().addAll(result);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers this on the main thread. Only the "update_product_success" tag is acted
     * on, with the same reload request as onRefresh but without calling super.onRefresh().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getTag().equals("update_product_success")) {
            ProductRequestManager.with().onRefreshData(this, LoginUserManager.getInstance().getShop().getId(), null, -1L, -1L, -1, this);
        }
    }
}
