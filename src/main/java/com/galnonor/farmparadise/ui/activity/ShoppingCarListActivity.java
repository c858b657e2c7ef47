/*
 * Shows the shopping cart as a refreshable, paged list where the user selects rows, changes
 * quantities, deletes selected rows or turns them into an order. The adapter's checked collection
 * holds the selection. After each change, calTotalPrice sums the checked rows into the price label
 * and calCheckAll syncs the select-all icon. Quantity taps change the row in place first and then
 * post an update, reloading the list only if that post fails. The title button swaps the pay bar
 * for the edit bar, and a "pay_success" event closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.OrderEntity;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.service.manager.ShoppingCarRequestManager;
import com.galnonor.farmparadise.ui.adapter.ShoppingCarAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout2;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCarListActivity extends BaseListModuleRefreshActivity<ShoppingCarAdapter, ShoppingTrolley> {
    @BindView(R.id.tl_layout)
    TitleLayout2 titleLayout;
    /**
     * Flipped by the title's right button; true means the edit bar with delete is shown instead of
     * the pay bar with the total.
     */
    private boolean isEditMode;
    @BindView(R.id.img_checked)
    ImageView imgChecked;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_pay_mode)
    LinearLayout llPayMode;
    @BindView(R.id.ll_edit_mode)
    LinearLayout llEditMode;
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("购物车");
        titleLayout.setRightText("编辑");
        titleLayout.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode, so the label alternates between its two texts and
                // exactly one of the two bottom bars stays visible.
                isEditMode = !isEditMode;
                if (isEditMode) {
                    llPayMode.setVisibility(View.GONE);
                    llEditMode.setVisibility(View.VISIBLE);
                    titleLayout.setRightText("完成");
                } else {
                    llPayMode.setVisibility(View.VISIBLE);
                    llEditMode.setVisibility(View.GONE);
                    titleLayout.setRightText("编辑");
                }
            }
        });
        // These child views must be registered for onItemChildClick to receive their taps; an id
        // left out here never reaches the switch there.
        baseQuickAdapter.addChildClickViewIds(R.id.img_checked);
        baseQuickAdapter.addChildClickViewIds(R.id.fl_minus);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_all_product);
        baseQuickAdapter.addChildClickViewIds(R.id.fl_plus);
        flMenu.setVisibility(View.VISIBLE);
        // Loads the first page as soon as the views and adapter are set up.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Passes this activity twice, as the request context and as the receiver of the loaded
        // data.
        ShoppingCarRequestManager.with().onRefreshData(this, this);

    }

    @Override
    public void onRefreshResult(List<ShoppingTrolley> results) {
        super.onRefreshResult(results);
        // A refresh brings new row objects, so the selection starts empty; an empty result shows an empty cart.
        baseQuickAdapter.getChecked().clear();
        baseQuickAdapter.setNewInstance(results == null ? new ArrayList<>() : results);
        // With the selection just emptied, the loop in calTotalPrice adds nothing, so the label
        // shows ￥0 and the select-all icon resets to unchecked.
        calTotalPrice();
        calCheckAll();
    }

    @Override
    public void onMoreData(List<ShoppingTrolley> results, int pageIndex) {
        super.onMoreData(results, pageIndex);
        // A null or empty page changes nothing, so the totals and icon are left as they were.
        if (results == null || results.isEmpty()) return;
        // New rows are appended while the selection is kept; unless a new row equals a checked
        // one, it starts unchecked and calCheckAll turns the select-all icon off.
        baseQuickAdapter.getData().addAll(results);
        baseQuickAdapter.notifyDataSetChanged();
        calTotalPrice();
        calCheckAll();
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The pre-increment advances pageNum before the request, so if it is 1 the request asks
        // for page 2.
        ShoppingCarRequestManager.with().onLoadMore(this, ++pageNum, this);

    }

    /**
     * An empty cart is never shown as all checked.
     */
    private void calCheckAll() {
        // Matching uses contains and containsAll, so a row counts as checked when
        // ShoppingTrolley's equals finds it in the selection. The result is stored in isCheckAll
        // so the select-all toggle starts from it.
        isCheckAll = !baseQuickAdapter.getData().isEmpty() && baseQuickAdapter.getChecked().containsAll(baseQuickAdapter.getData());
        imgChecked.setImageResource(isCheckAll ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The row is taken from the adapter's current data by position, so each branch edits the
        // same object the list draws.
        ShoppingTrolley item = (ShoppingTrolley) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.img_checked:
                if (baseQuickAdapter.getChecked().contains(item)) {
                    baseQuickAdapter.getChecked().remove(item);
                } else {
                    baseQuickAdapter.getChecked().add(item);
                }
                calTotalPrice();
                calCheckAll();
                break;
            case R.id.fl_minus:
                // Quantity is floored at 1: 3 becomes 2, while 1 stays 1 and the update is still
                // sent.
                int minusNum = Integer.valueOf(item.getNum());
                item.setNum(minusNum <= 1 ? 1 : --minusNum);
                // The total counts only checked rows, so it is recomputed only when this row is
                // one of them.
                if (baseQuickAdapter.getChecked().contains(item)) {
                    calTotalPrice();
                }
                // The update body is a new object with only id and quantity set, not the whole
                // row.
                ShoppingTrolley shoppingTrolley = new ShoppingTrolley();
                shoppingTrolley.setId(item.getId());
                shoppingTrolley.setNum(item.getNum());
                updateCar(shoppingTrolley);
                break;
            case R.id.fl_plus:
                int addNum = Integer.valueOf(item.getNum());
                // There is no upper limit: 5 becomes 6 and is posted the same way as a decrease.
                item.setNum(++addNum);
                if (baseQuickAdapter.getChecked().contains(item)) {
                    calTotalPrice();
                }
                ShoppingTrolley shoppingTrolley2 = new ShoppingTrolley();
                shoppingTrolley2.setId(item.getId());
                shoppingTrolley2.setNum(item.getNum());
                updateCar(shoppingTrolley2);
                break;
            case R.id.tv_all_product:
                Bundle bundle = new Bundle();
                // Opens the store owner's detail screen by the row's store user id, passing index
                // 2 along.
                bundle.putLong("userid", item.getStoreUserId());
                bundle.putInt("index", 2);
                ActivityUtils.switchTo(this, UserDetailActivity.class, bundle);
                break;
        }
        // Runs after every branch so the tapped row redraws with its new check state or quantity.
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Starts from "0" and, for each checked row, passes price and quantity with "*" to
     * StringUtils.getResult, then adds that to the running total with "+", keeping the value as a
     * string. The same string is written to the label and returned so createOrder can send it as
     * the order total.
     */
    private String calTotalPrice() {
        String totalPrice = "0";
        for (ShoppingTrolley shoppingTrolley : baseQuickAdapter.getChecked()) {
            String price = shoppingTrolley.getPrice();
            String num = shoppingTrolley.getNum() + "";
            totalPrice = StringUtils.getResult(totalPrice, StringUtils.getResult(price, num, "*") + "", "+");
        }
        tvTotalPrice.setText(String.format("￥%s", totalPrice));
        return totalPrice;
    }

    /**
     * Select-all state shared by calCheckAll, which derives it from the selection, and the
     * ll_checked toggle, which flips it directly.
     */
    boolean isCheckAll = false;

    @OnClick({R.id.tv_delete, R.id.tv_go_pay, R.id.ll_checked})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // isCheckedOne returns true when nothing is selected, so this branch stops with a
                // prompt.
                if (isCheckedOne()) {
                    ToastUtils.showToast("请选择要删除的商品");
                    return;
                }
                // Deletion waits for confirmation; only the dialog's listener runs deleteItems.
                DialogUtils.showDialog(this, "是否删除该商品？删除后将不可恢复", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItems();
                    }
                });
                break;
            case R.id.tv_go_pay:

                if (isCheckedOne()) {
                    ToastUtils.showToast("请选择要支付的商品");
                } else {
                    // The loading indicator shown here is closed by createOrder's success or
                    // failure callback.
                    showLoading();
                    createOrder();
                }
                break;
            case R.id.ll_checked:
                // With no rows the toggle is ignored, keeping an empty cart unchecked as
                // calCheckAll does.
                if (baseQuickAdapter.getData().isEmpty()) return;
                isCheckAll = !isCheckAll;
                imgChecked.setImageResource(isCheckAll ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
                if (isCheckAll) {
                    // Selecting all replaces the selection with every row loaded so far; rows
                    // appended later by onMoreData are not added.
                    baseQuickAdapter.getChecked().clear();
                    baseQuickAdapter.getChecked().addAll(baseQuickAdapter.getData());
                } else {
                    baseQuickAdapter.getChecked().clear();
                }
                baseQuickAdapter.notifyDataSetChanged();
                calTotalPrice();
                break;
        }
    }

    /**
     * Builds the order from the checked rows: the total from calTotalPrice, and per row the
     * commodity id, quantity, unit price and price-times-quantity line total. It then posts the
     * order as JSON.
     */
    private void createOrder() {
        Order order = new Order();
        // Calling calTotalPrice also rewrites the price label with the same value that is sent
        // here.
        order.setTotalAmount(calTotalPrice());
        List<ShoppingTrolley> commodityBoList = new ArrayList<>();
        for (ShoppingTrolley checked : baseQuickAdapter.getChecked()) {
            ShoppingTrolley shoppingTrolley = new ShoppingTrolley();
            shoppingTrolley.setCommodityId(checked.getCommodityId());
            shoppingTrolley.setNum(checked.getNum());
            shoppingTrolley.setUnitAmount(checked.getPrice());
            String price = checked.getPrice();
            String num = checked.getNum() + "";
            shoppingTrolley.setTotalAmount(StringUtils.getResult(price, num, "*") + "");
            commodityBoList.add(shoppingTrolley);
        }
        order.setCommodityBoList(commodityBoList);
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.EXTEND_SHOPPING_TROLLEY_ORDER_CREATE)
                .setJson(new Gson().toJson(order))
                .enqueue(new CommonHttpCallback<OrderEntity>() {
                    @Override
                    public void serviceSuccessResult(OrderEntity result) {
                        closeLoading();
                        Bundle bundle = new Bundle();
                        // The payment screen receives the returned order data, with
                        // TYPE_CREATE_ORDER as its mode.
                        bundle.putSerializable("obj", result.getData());
                        bundle.putInt("type", ProductPayActivity.TYPE_CREATE_ORDER);
                        ActivityUtils.switchTo(ShoppingCarListActivity.this, ProductPayActivity.class, bundle);
                    }

                    @Override
                    public void serviceFailedResult(OrderEntity result) {
                        super.serviceFailedResult(result);
                        closeLoading();
                    }
                });
    }

    /**
     * Posts the ids of all checked rows under the key "ids"; on success it shows a toast and
     * reloads the list with onRefresh.
     */
    private void deleteItems() {
        Map<String, Object> mMap = new HashMap<>();
        List<Object> ids = new ArrayList<>();
        for (ShoppingTrolley shoppingTrolley : baseQuickAdapter.getChecked()) {
            ids.add(shoppingTrolley.getId());
        }
        mMap.put("ids", ids);
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_DEL_LIST)
                .setJson(new Gson().toJson(mMap))
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        ToastUtils.showToast("删除成功");
                        onRefresh();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                    }
                });
    }


    /**
     * Posts the id-and-quantity object built in onItemChildClick. Success needs no action because
     * the row already shows the new quantity. On failure it closes loading and reloads the list to
     * show the server's data again.
     */
    private void updateCar(ShoppingTrolley shoppingTrolley) {
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(new Gson().toJson(shoppingTrolley))
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_UPDATE)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                        closeLoading();
                        onRefresh();
                    }
                });
    }

    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 一个都没选择的
     */
    private boolean isCheckedOne() {
        // True when the selection is empty; callers use it to block delete and pay.
        return baseQuickAdapter.getChecked().isEmpty();
    }


    @Override
    public ShoppingCarAdapter createAdapter() {
        // Supplies the adapter whose checked collection holds the selection used throughout this
        // screen.
        return new ShoppingCarAdapter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the "pay_success" tag closes the cart; other events are ignored.
        if (messageEvent.getTag().equals("pay_success")) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_car_list;
    }
}
