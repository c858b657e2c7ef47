/*
 * Lists the user's orders for one status tab and handles the per-order actions: tracking, delete,
 * confirm receipt, review and pay. The tab is fixed by the "type" argument, which selects the
 * filter passed to OrderRequestManager on refresh and load-more. Each page of orders sends its
 * commodity ids to the shared ProductRequestInstanceManager, and onLoadDataListener redraws the
 * list when that manager finishes loading product data. The listener is registered on first
 * visibility and removed in onDestroy. EventBus tags from other screens and from the receipt step
 * trigger refreshes depending on the tab.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.ExpressEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.service.entity.Tracking;
import com.galnonor.farmparadise.service.entity.TrackingPageListEntity;
import com.galnonor.farmparadise.service.manager.OrderRequestManager;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.ui.activity.ProductAppraiseActivity;
import com.galnonor.farmparadise.ui.activity.ProductPayActivity;
import com.galnonor.farmparadise.ui.adapter.MyOrderAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderBaseFragment extends BaseListModuleFragment<MyOrderAdapter, Order> {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_WAIT_PAY = 1;
    public static final int TYPE_WAIT_SEND = 2;
    public static final int TYPE_WAIT_TAKE_OVER = 3;
    public static final int TYPE_APPRAISE = 4;

    /**
     * One of the TYPE_ constants, set from the arguments; it decides both the request filter and
     * which events cause a refresh.
     */
    int type;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The bundle must not be null; a bundle without "type" reads as 0, which is TYPE_ALL.
        type = args.getInt("type");
    }

    @Override
    public MyOrderAdapter createAdapter() {
        return new MyOrderAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The adapter is told the tab type before any data arrives.
        baseQuickAdapter.setType(type);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_tracking);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_delete);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_take_over);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_appraise);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_go_pay);
        // Registered before the first refresh so the product load started by its result can notify
        // this fragment.
        ProductRequestInstanceManager.getInstance().register(onLoadDataListener);
        onRefresh();
    }

    @Override
    public void onRefreshResult(List<Order> list) {
        super.onRefreshResult(list);
        if (list != null) {
            for (Order order : list) {
                // Every order's commodity id is queued, then request starts one fetch for the
                // batch; the list is redrawn again when onLoadDataListener fires.
                ProductRequestInstanceManager.getInstance().addId(order.getCommodityId());
            }
            ProductRequestInstanceManager.getInstance().request(getActivity());
            // The list is only replaced when a non-null result arrives; a null result leaves the
            // old rows showing.
            baseQuickAdapter.setNewInstance(list);
        }
    }

    @Override
    public void onMoreData(List<Order> list, int pageNum) {
        super.onMoreData(list, pageNum);
        if (list != null) {
            for (Order order : list) {
                ProductRequestInstanceManager.getInstance().addId(order.getCommodityId());
            }
            ProductRequestInstanceManager.getInstance().request(getActivity());
            // Appends the page to the existing rows instead of replacing them, then forces a full
            // redraw.
            baseQuickAdapter.getData().addAll(list);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The clicked order is captured here and reused by the dialog callbacks below, which run
        // later.
        Order item = (Order) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_tracking:
                getTracking(item.getId());
                break;

            case R.id.tv_delete:
                // Deletion only starts after the confirmation dialog's button is pressed.
                DialogUtils.showDialog(getActivity(), "是否删除当前订单，删除后将不可恢复", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(item);
                    }
                });
                break;
            case R.id.tv_take_over:
                DialogUtils.showPayPasswordDialog(getActivity(), new DialogUtils.OnPayInputListener() {
                    @Override
                    public boolean password(String pwd) {
                        // Returning false for an empty password keeps the dialog open, while true
                        // lets it close once the receipt request has been sent.
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtils.showToast("请输入支付密码");
                            return false;
                        } else {
                            takeOver(item.getId(), pwd);
                            return true;
                        }
                    }
                });
                break;
            case R.id.tv_appraise:
                Bundle b = new Bundle();
                b.putSerializable("obj", item);
                ActivityUtils.switchTo(getActivity(), ProductAppraiseActivity.class, b);
                break;
            case R.id.tv_go_pay:
                goPay(item);
                break;
        }
    }

    /**
     * Sends a delete request for the order id and, on success, removes that exact order object
     * from the list.
     */
    private void deleteOrder(Order item) {
        showLoading();
        HttpUtils.with(getActivity())
                .doPost()
                .addParam("id", item.getId())
                .url(HttpApiConstant.BASE_ORDER_DELETE)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Order>(item) {
                    @Override
                    public void serviceSuccessResult(HttpResult entity, Order item) {
                        closeLoading();
                        baseQuickAdapter.getData().remove(item);
                        baseQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showToast("删除成功");
                    }

                    @Override
                    public void serviceFailedResult(HttpResult entity) {
                        super.serviceFailedResult(entity);
                        closeLoading();
                    }
                });
    }

    /**
     * Builds a fresh single-item Order for the payment screen instead of passing the list item
     * itself. For an order with number 3, unit price 10 and transaction price 30, the trolley
     * entry gets num 3, unitAmount 10 and totalAmount 30, and the order total is also 30.
     */
    private void goPay(Order item) {
        Order order = new Order();
        order.setId(item.getId());
        order.setNumber(item.getNumber());
        order.setOrderNo(item.getOrderNo());
        order.setTotalAmount(item.getTransactionPrice());
        List<ShoppingTrolley> trolleyList = new ArrayList<>();
        ShoppingTrolley trolley = new ShoppingTrolley();
        trolley.setCommodityId(item.getCommodityId());
        trolley.setNum(item.getNumber());
        trolley.setUnitAmount(item.getUnitPrice());
        trolley.setTotalAmount(item.getTransactionPrice());
        trolleyList.add(trolley);
        order.setCommodityBoList(trolleyList);
        Bundle b = new Bundle();
        b.putSerializable("obj", order);
        b.putInt("type", ProductPayActivity.TYPE_PAY);
        ActivityUtils.switchTo(getActivity(), ProductPayActivity.class, b);
    }

    /**
     * Confirms receipt of an order, checked with the user's payment password.
     */
    private void takeOver(Long id, String pwd) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        // Both values are sent as strings, so an id of 42 goes as "42".
        param.put("orderId", "" + id);
        param.put("payPassword", "" + pwd);
        HttpUtils.with(getActivity())
                .doPost()
                .addParams(param)
                .url(HttpApiConstant.BASE_TRACKING_AFFIRM)
                .enqueue(new CommonHttpCallback<TrackingPageListEntity>() {

                    @Override
                    public void serviceSuccessResult(TrackingPageListEntity entity) {
                        // The tag is posted before this fragment refreshes itself, so the "all"
                        // and "to review" tabs can refresh too.
                        EventTagUtils.post("take_over_success");
                        closeLoading();
                        onRefresh();
                    }

                    @Override
                    public void serviceFailedResult(TrackingPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        closeLoading();
                    }
                });
    }

    /**
     * 查询物流
     *
     * @param id 订单 id
     */
    private void getTracking(Long id) {
        showLoading();
        // Asks for page 1 with a page size of 1, filtered on this order id, so at most the first
        // tracking record comes back.
        String data = new HttpJsonBuilder.Builder()
                .setCurrent(1)
                .setSize(1)
                .addEqual("orderId", "" + id)
                .build()
                .toJson();
        HttpUtils.with(getActivity())
                .doJsonPost()
                .setJson(data)
                .url(HttpApiConstant.URL_TRACKING_PAGE)
                .enqueue(new CommonHttpCallback<TrackingPageListEntity>() {

                    @Override
                    public void serviceSuccessResult(TrackingPageListEntity entity) {
                        closeLoading();
                        // The data, its records and at least one record must all be present;
                        // otherwise the user sees the no-tracking toast.
                        if (entity.getData() != null && entity.getData().getRecords() != null && !entity.getData().getRecords().isEmpty()) {
                            Tracking tracking = entity.getData().getRecords().get(0);
                            // Only the first record's tracking number is looked up.
                            queryExpress(tracking.getNumber());
                        } else {
                            ToastUtils.showToast("无物流信息");
                        }
                    }

                    @Override
                    public void serviceFailedResult(TrackingPageListEntity entity) {
                        closeLoading();
                        // A failure with this code gets the same no-tracking toast as an empty
                        // result; any other failure falls back to the shared failure handling.
                        if (entity != null && "60001".equals(entity.getCode())) {
                            ToastUtils.showToast("无物流信息");
                        } else {
                            super.serviceFailedResult(entity);
                        }
                    }
                });
    }

    /**
     * Looks up the shipment events for a tracking number and shows them in a dialog.
     */
    private void queryExpress(String number) {
        Map<String, Object> param = new HashMap<>();
        param.put("no", number);
        HttpUtils.with(getActivity())
                .doPost()
                .addParams(param)
                .url(HttpApiConstant.EXPRESS_QUERY)
                .enqueue(new CommonHttpCallback<HttpResult>() {

                    @Override
                    public void serviceSuccessResult(HttpResult entity) {
                        // The JSON body is carried in the result's msg field and is parsed
                        // separately here; a null or empty msg makes Gson return null, and then
                        // nothing is shown.
                        ExpressEntity expressEntity = new Gson().fromJson(entity.getMsg(), ExpressEntity.class);
                        if (expressEntity != null) {
                            if ("OK".equals(expressEntity.getCode()) && expressEntity.getList() != null && !expressEntity.getList().isEmpty()) {
                                List<ExpressEntity.ListBean> list = expressEntity.getList();
                                // Each event becomes its time, a line break, its text and a blank
                                // line, so two events give "t1\nc1\n\nt2\nc2\n\n".
                                StringBuilder content = new StringBuilder();
                                for (ExpressEntity.ListBean listBean : list) {
                                    content.append(listBean.getTime());
                                    content.append("\n");
                                    content.append(listBean.getContent());
                                    content.append("\n\n");
                                }
                                DialogUtils.showTrackingInfo(getActivity(), content.toString());
                            } else {
                                // A non-OK code or an empty list shows the lookup's own message
                                // instead of the event list.
                                DialogUtils.showSingleDialog(getActivity(), expressEntity.getMsg(), null);
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResult entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Order creation and payment refresh every tab, whatever its type. The tag must not be
        // null, since equals is called on it.
        if (event.getTag().equals("create_orders_success") || event.getTag().equals("pay_success")) {
            onRefresh();
        }
        // Reviews and confirmed receipts refresh only the "all" and "to review" tabs.
        if ((type == TYPE_APPRAISE || type == TYPE_ALL) && event.getTag().equals("appraise_success")) {
            onRefresh();
        }
        if ((type == TYPE_APPRAISE || type == TYPE_ALL) && event.getTag().equals("take_over_success")) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Each tab sends its own fixed filter values, with TYPE_ALL sending nulls and -1; the
        // values must match those in onRefresh so that later pages continue the same query. The
        // page counter is incremented before the call, so page 1 is followed by a request for page
        // 2.
        switch (type) {
            case TYPE_ALL:
                OrderRequestManager.with().onLoadMore(getActivity(), null, -1L, null, -1, ++pageNum, this);
                break;
            case TYPE_WAIT_PAY:
                OrderRequestManager.with().onLoadMore(getActivity(), "0,1", -1L, null, -1, ++pageNum, this);
                break;
            case TYPE_WAIT_SEND:
                OrderRequestManager.with().onLoadMore(getActivity(), "2", -1L, "0", -1, ++pageNum, this);
                break;
            case TYPE_WAIT_TAKE_OVER:
                OrderRequestManager.with().onLoadMore(getActivity(), "2", -1L, "4", -1, ++pageNum, this);
                break;
            case TYPE_APPRAISE:
                OrderRequestManager.with().onLoadMore(getActivity(), "2,4,5,6", -1L, "1,2", 0, ++pageNum, this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same per-tab filters as onLoadMore, without a page number.
        switch (type) {
            case TYPE_ALL:
                OrderRequestManager.with().onRefreshData(getActivity(), null, -1L, null, -1, this);
                break;
            case TYPE_WAIT_PAY:
                OrderRequestManager.with().onRefreshData(getActivity(), "0,1", -1L, null, -1, this);
                break;
            case TYPE_WAIT_SEND:
                OrderRequestManager.with().onRefreshData(getActivity(), "2", -1L, "0", -1, this);
                break;
            case TYPE_WAIT_TAKE_OVER:
                OrderRequestManager.with().onRefreshData(getActivity(), "2", -1L, "4", -1, this);
                break;
            case TYPE_APPRAISE:
                OrderRequestManager.with().onRefreshData(getActivity(), "2,4,5,6", -1L, "1,2", 0, this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from the shared manager so it no longer redraws this fragment's
        // adapter after destruction.
        ProductRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    /**
     * Created with the fragment; its callback redraws the rows once product data has loaded for
     * the queued commodity ids.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }

    /**
     * Taps on the row itself do nothing; only the registered child buttons react.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }
}
