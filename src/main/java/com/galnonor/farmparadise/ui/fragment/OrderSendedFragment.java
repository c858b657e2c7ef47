/*
 * Shipped-orders tab. It requests pages of orders through OrderRequestManager with "2", the user
 * id, "4" and -1. Each received order's commodity id and order id are queued with the product and
 * tracking instance managers, which load extra data and then call onLoadDataListener to redraw. It
 * reloads when an event tagged "send_product_success" arrives, which OrderWaitSendFragment posts
 * after a shipment.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.manager.OrderRequestManager;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.TrackingRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.OrderSendedAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab  已发货
 */
public class OrderSendedFragment extends BaseListModuleFragment<OrderSendedAdapter, Order> {

    /**
     * Shared by both instance managers, so either one finishing redraws the whole list. It is
     * registered on first visibility and unregistered in onDestroy.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public OrderSendedAdapter createAdapter() {
        return new OrderSendedAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        ProductRequestInstanceManager.getInstance().register(onLoadDataListener);//注册listener
        TrackingRequestInstanceManager.getInstance().register(onLoadDataListener);//注册listener
        onRefresh();
    }

    @Override
    public void onRefreshResult(List<Order> flist) {
        super.onRefreshResult(flist);
        // A null list leaves the adapter's current data as it is.
        if (flist != null) {
            for (Order v : flist) {
                ProductRequestInstanceManager.getInstance().addId(v.getCommodityId());
                TrackingRequestInstanceManager.getInstance().addId(v.getId());
            }
            ProductRequestInstanceManager.getInstance().request(getActivity());//开始请求
            TrackingRequestInstanceManager.getInstance().request(getActivity());//开始请求
            // Ids are queued and requested before the adapter takes the list, so rows may show
            // first without product or tracking data until the listener fires.
            baseQuickAdapter.setNewInstance(flist);
        }
    }

    @Override
    public void onMoreData(List<Order> flist, int toatalPage) {
        super.onMoreData(flist, toatalPage);
        if (flist != null) {
            for (Order v : flist) {
                ProductRequestInstanceManager.getInstance().addId(v.getCommodityId());
                TrackingRequestInstanceManager.getInstance().addId(v.getId());
            }
            ProductRequestInstanceManager.getInstance().request(getActivity());//开始请求
            TrackingRequestInstanceManager.getInstance().request(getActivity());//开始请求
            // Appends to the adapter's own backing list and then redraws everything, rather than
            // replacing the list as a refresh does.
            baseQuickAdapter.getData().addAll(flist);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }

    @Override
    public void onLoadMore() {
        // Increments the inherited pageNum before the request, so after a refresh the next call
        // asks for the following page.
        super.onLoadMore();
        /**
         * 加载更多
         */
        OrderRequestManager.with().onLoadMore(getActivity(),
                "2",
                LoginUserManager.getInstance().getLoginUser().getUserId(),
                "4",
                -1,
                ++pageNum,
                this);
    }

    @Override
    public void onRefresh() {
        // Uses the same arguments as loading more, minus the page number; onRefreshResult then
        // replaces the list.
        super.onRefresh();
        /**
         * 刷新
         */
        OrderRequestManager.with().onRefreshData(getActivity(),
                "2",
                LoginUserManager.getInstance().getLoginUser().getUserId(),
                "4",
                -1,
                this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both listeners, so late results from the shared managers no longer touch this
        // fragment's adapter.
        ProductRequestInstanceManager.getInstance().unregister(onLoadDataListener);
        TrackingRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Reloads from the first page when the waiting tab reports a successful shipment.
        if(event.getTag().equals("send_product_success")){
            onRefresh();
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
