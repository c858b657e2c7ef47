/*
 * Checkout screen for an order passed in the intent. It shows the amount, order number, item names
 * and a delivery address, lets the user pick WeChat, Alipay or wallet payment, and starts the
 * payment. Item names are filled in asynchronously through ProductRequestInstanceManager and
 * onLoadDataListener, and the default address is the first entry of the address list request. In
 * the create-order flow (type 2) the order is first submitted through closeOrder, and its returned
 * number is kept in createdOrderNo so later taps go straight to payOrder. A "pay_success" event
 * opens the success screen and finishes this one.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.PayItem;
import com.galnonor.farmparadise.service.entity.ShoppingAddress;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.ShoppingAddressRequestManager;
import com.galnonor.farmparadise.ui.adapter.PayTypeAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.AliUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductPayActivity extends BaseModuleActivity {

    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.fl_select_address)
    FrameLayout flSelectAddress;
    @BindView(R.id.fl_address_info)
    FrameLayout flAddressInfo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.f_rv)
    RecyclerView frv;

    /**
     * Selected delivery address. It is null until the address list returns an entry or the user
     * picks one, and btn_next refuses to pay while it is null.
     */
    ShoppingAddress shoppingAddress;

    Order order;

    /**
     * Holds TYPE_PAY or TYPE_CREATE_ORDER from the intent's "type" extra, or 0 when the extra is
     * absent; payOrder handles 0 the same way as TYPE_PAY.
     */
    int type;

    /**
     * Order number returned by closeOrder. Once it is set, the create-order flow pays the order
     * instead of submitting it again.
     */
    String createdOrderNo;

    public static final int TYPE_CREATE_ORDER = 2;
    public static final int TYPE_PAY = 1;

    /**
     * Runs when ProductRequestInstanceManager has loaded commodities and builds one "name x count"
     * line per cart item for tvProductName.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {

            StringBuilder stringBuilder = new StringBuilder();

            for (ShoppingTrolley item : order.getCommodityBoList()) {

                Commodity commodity = ProductRequestInstanceManager.getInstance().getData(item.getCommodityId());

                // If any item's commodity is still missing, the label is left untouched instead of
                // being shown partly. With items apple (2) and pear (1) both loaded, the text
                // becomes "applex2" and "pearx1" on two lines.
                if (commodity == null) {
                    return;
                }

                if (stringBuilder.length() != 0)
                    stringBuilder.append("\n");

                stringBuilder.append(commodity.getName())
                        .append("x").append(item.getNum());

            }

            tvProductName.setText(stringBuilder.toString());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_pay;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, llBg);
    }

    @Override
    public void initData() {
        super.initData();

        // The intent must carry an Order under "obj", because the loops below read its commodity
        // list directly.
        order = (Order) getIntent().getSerializableExtra("obj");
        type = getIntent().getIntExtra("type", 0);

        // The listener is registered before the ids are added and the request is sent, so even a
        // load that finishes quickly reaches it; onDestroy unregisters it.
        ProductRequestInstanceManager.getInstance().register(onLoadDataListener);

        for (ShoppingTrolley item : order.getCommodityBoList()) {
            ProductRequestInstanceManager.getInstance().addId(item.getCommodityId());
        }

        ProductRequestInstanceManager.getInstance().request(this);

        tvTotalPrice.setText(StringUtils.numberFormat(order.getTotalAmount()));
        tvPrice.setText(String.format("￥ %s", StringUtils.numberFormat(order.getTotalAmount())));
        tvOrderNo.setText(order.getOrderNo());

        // The address details panel stays hidden until an address is known; showAddressInfo swaps
        // the two panels.
        flSelectAddress.setVisibility(View.VISIBLE);
        flAddressInfo.setVisibility(View.GONE);

        initAdapter();

        ShoppingAddressRequestManager.with().onRefreshData(this, new OnListDataRefresh<ShoppingAddress>() {
            @Override
            public void noMore() {

            }

            @Override
            public void onMoreFailed() {

            }

            @Override
            public void onMoreData(List<ShoppingAddress> result, int totalCount) {

            }

            @Override
            public void onRefreshFailed() {

            }

            @Override
            public void onRefreshResult(List<ShoppingAddress> result) {
                // Only the refresh callback is used. An empty or null list leaves the
                // select-address prompt showing; otherwise the first address becomes the default.
                if (result == null || result.isEmpty()) return;
                shoppingAddress = result.get(0);
                showAddressInfo();
            }
        });
    }

    /**
     * Adapter for the pay-method list; its checked item decides the payType sent by payOrder.
     */
    PayTypeAdapter payTypeAdapter;

    private void initAdapter() {
        payTypeAdapter = new PayTypeAdapter();
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayItem payItem = (PayItem) adapter.getData().get(position);
                payTypeAdapter.setChecked(payItem);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        frv.setAdapter(payTypeAdapter);
        frv.setLayoutManager(new LinearLayoutManager(this));

        // The methods are listed as WeChat, Alipay and wallet, with type values 1, 0 and 2. These
        // match the payType codes noted in payOrder, and onClick treats type 2 as the wallet and
        // asks for a password.
        List<PayItem> datas = new ArrayList<>();

        PayItem wx = new PayItem();
        wx.setRes(R.mipmap.icon_wx);
        wx.setText("微信支付");
        wx.setType(1);
        datas.add(wx);

        PayItem ali = new PayItem();
        ali.setRes(R.mipmap.icon_ali);
        ali.setText("支付宝支付");
        ali.setType(0);
        datas.add(ali);

        PayItem balance = new PayItem();
        balance.setRes(R.mipmap.icon_balance);
        balance.setText("钱包支付");
        balance.setType(2);
        datas.add(balance);

        payTypeAdapter.setNewInstance(datas);
    }

    /**
     * Submits the whole order as JSON before paying in the create-order flow. On success it
     * broadcasts "create_orders_success", stores the returned number in createdOrderNo and in
     * order, then pays that number with the given password. On failure it runs the shared error
     * handling, hides loading and does not pay.
     */
    private void closeOrder(String password) {
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.EXTEND_SHOPPING_TROLLEY_ORDER_CLOSE)
                .setJson(new Gson().toJson(order))
                .enqueue(new CommonHttpCallback<HttpResultForId>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result) {
                        EventTagUtils.post("create_orders_success");
                        createdOrderNo = result.getData().getOrderNo();
                        order.setOrderNo(createdOrderNo);
                        payOrder(password, createdOrderNo);
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId result) {
                        super.serviceFailedResult(result);
                        closeLoading();
                    }
                });
    }

    private void payOrder(String password, String orderNo) {

        Map<String, Object> json = new HashMap<>();
        // Read once into a final local, so the response handler uses the method this request
        // carried even if the selection changes in the meantime.
        final int payType = payTypeAdapter.getChecked().getType();
        //payType 支付类型(0：支付宝   1：微信   2：钱包)
        json.put("payType", payType + "");
        json.put("type", "0");
        //orderNo 订单编号
        json.put("orderNo", orderNo);
        // totalFee is put in as the order's amount object and is not turned into a string as
        // payType is.
        json.put("totalFee", order.getTotalAmount());
        json.put("description", "yunshangcun-commodity-consumption");
        json.put("tradeType", "app");

        // orderType is "1" only in the create-order flow; TYPE_PAY and a missing type both send
        // "0".
        json.put("orderType", type == TYPE_CREATE_ORDER ? "1" : "0");

        // The password is added only when non-empty, and onClick supplies one only for wallet
        // payment.
        if (!TextUtils.isEmpty(password))
            json.put("payPassword", password);

        // Needs shoppingAddress to be set, which onClick checks before any path reaches this call.
        json.put("shoppingAddressId", shoppingAddress.getId());

        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_START_PAY)
                .setJson(new Gson().toJson(json))
                .enqueue(new CommonHttpCallback<HttpResultForId>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result) {

                        // This switches on the type the request was sent with. Wallet payment
                        // needs no client SDK step and is reported as paid straight away.
                        switch (payType) {
                            case 0:
                                // 支付宝
                                AliUtils.startAlipay(result.getData().getBody(), ProductPayActivity.this);
                                break;
                            case 1:
                                // 微信
                                WXUtils.pay(ProductPayActivity.this, result.getData());
                                break;
                            default:
                                // 钱包
                                EventTagUtils.post("pay_success");
                                ToastUtils.showToast("支付成功");
                                break;
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId result) {
                        super.serviceFailedResult(result);
                        closeLoading();
                    }
                });
    }

    /**
     * Swaps to the address panel and fills it. The address line joins province, city, district and
     * street address with single spaces.
     */
    private void showAddressInfo() {
        flSelectAddress.setVisibility(View.GONE);
        flAddressInfo.setVisibility(View.VISIBLE);

        tvName.setText(shoppingAddress.getRealName());
        tvPhone.setText(shoppingAddress.getPhone());
        tvAddress.setText(String.format("%s %s %s %s", shoppingAddress.getProvince(), shoppingAddress.getCity(), shoppingAddress.getDistrict(), shoppingAddress.getAddress()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        // Delivered on the main thread. An address picked from the list replaces the current one
        // outright.
        if (messageEvent.getTag().equals("select_shopping_address")) {
            shoppingAddress = (ShoppingAddress) messageEvent.getData();
            showAddressInfo();
        } else if (messageEvent.getTag().equals("add_address_success")) {

            // An added or edited address matters only when it has the same id as the selected one;
            // when nothing is selected the event is ignored.
            if (messageEvent.getData() == null || shoppingAddress == null) return;

            ShoppingAddress albumBean = (ShoppingAddress) messageEvent.getData();
            // Ids are compared by their long values, because == on two boxed Long objects can be
            // false for equal ids.
            if (albumBean.getId().longValue() == shoppingAddress.getId().longValue()) {
                shoppingAddress = albumBean;
                showAddressInfo();
            }

        } else if (messageEvent.getTag().equals("pay_success")) {

            // A new, smaller Order carries only the amount, the order number and the rendered item
            // text to the success screen, and the address goes under the "city" key.
            Order order = new Order();
            order.setTotalAmount(this.order.getTotalAmount());
            order.setOrderNo(this.order.getOrderNo());
            order.setLocalContent(tvProductName.getText().toString());

            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", order);
            bundle.putSerializable("city", shoppingAddress);

            ActivityUtils.switchTo(this, ProductPaySuccessActivity.class, bundle);

            // Finishing ends this pay screen once the success screen has been started.
            finish();
        }
    }

    @OnClick({R.id.fl_address, R.id.btn_next, R.id.title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_address:
                ActivityUtils.switchTo((Context) this, AddressListActivity.class);
                break;
            case R.id.btn_next:
                // The checks run in this order: a payment method must be chosen, then an address.
                // Either missing value stops here with a toast.
                if (payTypeAdapter.getChecked() == null) {
                    ToastUtils.showToast("请选择支付方式");
                    return;
                }

                if (shoppingAddress == null) {
                    ToastUtils.showToast("请选择收货地址");
                    return;
                }

                // 取消所有
                HttpUtils.cancelTag(this);

                // Wallet payment first asks for a pay password in a dialog. Other methods pay at
                // once with an empty password, which payOrder then leaves out.
                if (payTypeAdapter.getChecked().getType() == 2) {
                    // 钱包
                    DialogUtils.showPayPasswordDialog(this, new DialogUtils.OnPayInputListener() {
                        @Override
                        public boolean password(String password) {

                            // Empty input returns false and sends nothing; a non-empty password
                            // starts the request and returns true.
                            if (TextUtils.isEmpty(password)) {
                                ToastUtils.showToast("请输入支付密码");
                                return false;
                            }
                            // In the create-order flow the order is submitted only while
                            // createdOrderNo is unset. After that, and in the plain pay flow, the
                            // existing order number is paid.
                            if (type == TYPE_CREATE_ORDER && createdOrderNo == null)
                                closeOrder(password);
                            else
                                payOrder(password, order.getOrderNo());
                            return true;
                        }
                    });
                } else {
                    if (type == TYPE_CREATE_ORDER && createdOrderNo == null)
                        closeOrder("");
                    else
                        payOrder("", order.getOrderNo());
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling onLoadDataListener, which writes to
        // tvProductName, after this activity is destroyed.
        ProductRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
