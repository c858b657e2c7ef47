/*
 * Waiting-to-ship tab. It lists orders requested with "2", the user id, "0" and -1, and queues
 * each commodity id with ProductRequestInstanceManager so product data fills in later. Tapping a
 * row's send button opens a dialog for the carrier and tracking number. Valid input is posted as
 * JSON; on success the tab shows a toast, posts the "send_product_success" tag that
 * OrderSendedFragment listens for, and reloads itself.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.manager.OrderRequestManager;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.OrderWaitSendAdapter;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab 待发货
 */
public class OrderWaitSendFragment extends BaseListModuleFragment<OrderWaitSendAdapter, Order> {

    /**
     * Redraws the list when the product manager finishes loading. It is registered on first
     * visibility and removed in onDestroy.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public OrderWaitSendAdapter createAdapter() {
        return new OrderWaitSendAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Without this registration, taps on tv_send would not reach onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_send);
        ProductRequestInstanceManager.getInstance().register(onLoadDataListener);//注册listener
        onRefresh();
    }

    @Override
    public void onRefreshResult(List<Order> flist) {
        super.onRefreshResult(flist);
        if (flist != null) {
            for (Order v : flist) {
                ProductRequestInstanceManager.getInstance().addId(v.getCommodityId());
            }
            // A null list skips both the product request and the adapter update.
            ProductRequestInstanceManager.getInstance().request(getActivity());//开始请求
            baseQuickAdapter.setNewInstance(flist);
        }
    }

    @Override
    public void onMoreData(List<Order> flist, int toatalPage) {
        super.onMoreData(flist, toatalPage);
        if (flist != null) {
            for (Order v : flist) {
                ProductRequestInstanceManager.getInstance().addId(v.getCommodityId());
            }
            ProductRequestInstanceManager.getInstance().request(getActivity());//开始请求
            // Appends the page to the adapter's backing data, then redraws all rows.
            baseQuickAdapter.getData().addAll(flist);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // Read before the id check; the dialog callback later uses it to send this order's id.
        Order order = (Order) adapter.getData().get(position);

        if(view.getId()==R.id.tv_send){
            //发货
            DialogUtils.inputTrackingInfo(getContext(), new DialogUtils.OnTrackingInputListener() {
                @Override
                public boolean trackInfo(String trackCompany, String trackNumber) {

                    // TextUtils.isEmpty treats both null and "" as empty. Either empty field shows
                    // a toast and returns false without sending; only when both are filled does
                    // the request go out and the callback return true.
                    if (TextUtils.isEmpty(trackCompany)) {
                        ToastUtils.showToast("物流公司不能为空");
                        return false;
                    }
                    if (TextUtils.isEmpty(trackNumber)) {
                        ToastUtils.showToast("物流单号不能为空");
                        return false;
                    }
                    addTrackInfo(trackCompany,trackNumber,order.getId());
                    return true;
                }
            });
        }
    }

    /**
     * Builds a map with keys name, number and orderId and serializes it with Gson. For example,
     * carrier X, number 123 and order 5 give a JSON object with name X, number 123 and orderId 5.
     */
    private void addTrackInfo(String trackCompany, String trackNumber, Long orderId) {
        Map<String,Object> map = new HashMap<>();

        map.put("name",trackCompany);

        map.put("number",trackNumber);

        map.put("orderId",orderId);

        HttpUtils.with(getContext())
                .doJsonPost()
                .url(HttpApiConstant.URL_TRACKING_NEW_ADD)
                .setJson(new Gson().toJson(map))
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        ToastUtils.showToast("发货成功");
                        EventTagUtils.post("send_product_success");
                        // Reloads the first page so the list matches the server after the
                        // shipment.
                        OrderWaitSendFragment.this.onRefresh();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        // Failure is left to the base callback; there is no extra handling or
                        // refresh here.
                        super.serviceFailedResult(result);
                    }
                });
    }


    @Override
    public void onLoadMore() {
        // Pre-increments pageNum for the next page. The only argument that differs from the
        // shipped tab is "0" instead of "4".
        super.onLoadMore();
        /**
         * 加载更多
         */
        OrderRequestManager.with().onLoadMore(getActivity(),
                "2",
                LoginUserManager.getInstance().getLoginUser().getUserId(),
                "0",
                -1,
                ++pageNum,
                this);
    }

    @Override
    public void onRefresh() {
        // Same arguments as loading more, minus the page; onRefreshResult then replaces the whole
        // list.
        super.onRefresh();
        /**
         * 刷新
         */
        OrderRequestManager.with().onRefreshData(getActivity(),
                "2",
                LoginUserManager.getInstance().getLoginUser().getUserId(),
                "0",
                -1,
                this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener, so later product loads do not redraw a destroyed list.
        ProductRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
