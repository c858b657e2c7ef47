/*
 * Shows a store order for payment. The order arrives as the serializable "obj" extra, and its
 * total and order number are shown at once. Product names are filled in when
 * ProductRequestInstanceManager reports that the commodity lookups have finished, and the first
 * saved shipping address is preselected. The address can be replaced through event-bus messages,
 * and the next button asks for a payment password before posting the payment as JSON. The
 * singleton product manager holds onLoadDataListener from initData until onDestroy, and payOrder
 * depends on both order and shoppingAddress being set before it runs.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.galnonor.farmparadise.service.entity.ShoppingAddress;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.ShoppingAddressRequestManager;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreProductPayActivity extends BaseModuleActivity {

    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.fl_select_address)
    FrameLayout flSelectAddress;
    @BindView(R.id.fl_address_info)
    FrameLayout flAddressInfo;

    /**
     * Selected shipping address. It stays null until the first saved address loads or one is
     * chosen, and the next button refuses to pay while it is null.
     */
    ShoppingAddress shoppingAddress;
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

    /**
     * Order read from the intent in initData. The product list, price and pay request all read
     * from it, so initData must run before any of them.
     */
    Order order;

    @Override
    public void initData() {
        super.initData();
        order = (Order) getIntent().getSerializableExtra("obj");

        // The listener is registered with the singleton before the ids are queued and the request
        // is issued, so the load result has a receiver. onDestroy removes it again because the
        // anonymous listener keeps this activity reachable.
        ProductRequestInstanceManager.getInstance().register(onLoadDataListener);
        // Each line item's commodity id is queued here, and onLoadSuccess later reads the loaded
        // commodity back by the same id.
        for (ShoppingTrolley st : order.getCommodityBoList()) {
            ProductRequestInstanceManager.getInstance().addId(st.getCommodityId());
        }

        ProductRequestInstanceManager.getInstance().request(this);

        tvPrice.setText(StringUtils.numberFormat(order.getTotalAmount()));
        tvOrderNo.setText(order.getOrderNo());

        // Only a refresh with at least one address changes the screen: the first entry becomes the
        // selection and the address panel replaces the select prompt. An empty result and the
        // other callbacks leave the prompt as it is.
        ShoppingAddressRequestManager.with().onRefreshData(this, new OnListDataRefresh<ShoppingAddress>() {
            @Override
            public void onRefreshResult(List<ShoppingAddress> dataList) {
                if (dataList != null && !dataList.isEmpty()) {
                    shoppingAddress = dataList.get(0);
                    showAddressInfo();
                }
            }

            @Override
            public void onMoreData(List<ShoppingAddress> dataList, int pageIndex) {

            }

            @Override
            public void onRefreshFailed() {

            }

            @Override
            public void noMore() {

            }

            @Override
            public void onMoreFailed() {

            }
        });
    }

    /**
     * Builds one line per order item from the commodity name, an x, then the quantity. For
     * example, items (Apple, 2) and (Pear, 1) give "Applex2\nPearx1". If any commodity is not yet
     * held by the manager, it returns without touching the label, so a partial list is never
     * shown.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            StringBuilder stringBuilder = new StringBuilder();
            for (ShoppingTrolley st : order.getCommodityBoList()) {
                Commodity commodity = ProductRequestInstanceManager.getInstance().getData(st.getCommodityId());
                if (commodity == null) {
                    return;
                }
                // A newline is added only before the second and later entries, so the text has no
                // leading or trailing blank line.
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(commodity.getName());
                stringBuilder.append("x");
                stringBuilder.append(st.getNum());
            }
            tvProductName.setText(stringBuilder.toString());
        }
    };

    /**
     * Swaps the select-address prompt for the filled-in panel and writes the name, the phone and a
     * space-separated province, city, district and street line. shoppingAddress must be non-null
     * here.
     */
    private void showAddressInfo() {
        flSelectAddress.setVisibility(View.GONE);
        flAddressInfo.setVisibility(View.VISIBLE);
        tvName.setText(shoppingAddress.getRealName());
        tvPhone.setText(shoppingAddress.getPhone());
        tvAddress.setText(String.format("%s %s %s %s", shoppingAddress.getProvince(), shoppingAddress.getCity(), shoppingAddress.getDistrict(), shoppingAddress.getAddress()));
    }

    /**
     * Runs on the main thread because it touches views. A select_shopping_address message always
     * replaces the selection. An add_address_success message only refreshes the panel when its
     * address has the same id as the current one, so an edit of the chosen address is shown while
     * a different new address leaves the choice alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("select_shopping_address")) {
            shoppingAddress = (ShoppingAddress) event.getData();
            showAddressInfo();
        } else if (event.getTag().equals("add_address_success") && event.getData() != null) {
            if (shoppingAddress != null) {
                ShoppingAddress eventShoppingAddress = (ShoppingAddress) event.getData();
                // Ids are compared as long values because the getters return boxed objects, which
                // == would compare by reference.
                if (eventShoppingAddress.getId().longValue() == shoppingAddress.getId().longValue()) {
                    shoppingAddress = eventShoppingAddress;
                    showAddressInfo();
                }
            }
        }
    }

    @OnClick({R.id.fl_address, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:

                // Payment needs an address id, so the flow stops here with a toast until one is
                // chosen.
                if (shoppingAddress == null) {
                    ToastUtils.showToast("请选择收货地址");
                    return;
                }

                DialogUtils.showPayPasswordDialog(this, new DialogUtils.OnPayInputListener() {
                    @Override
                    public boolean password(String password) {
                        // An empty password is rejected with a toast and false, and no request is
                        // sent. Any other value is passed with the order number to payOrder.
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showToast("请输入支付密码");
                            return false;
                        }
                        payOrder(password, order.getOrderNo());
                        return true;
                    }
                });
                break;
            case R.id.fl_address:
                // Opens the address list. onMessageEvent handles the select_shopping_address
                // message that updates the choice.
                ActivityUtils.switchTo((Context) this, AddressListActivity.class);
                break;
        }
    }

    /**
     * Posts the payment as a JSON body. The fixed codes for payType, type, tradeType and orderType
     * and the description go with the order number, the order total, the entered password and the
     * selected address id. On success it broadcasts a pay_success tag, shows a toast and closes
     * the screen. On failure the screen stays open and only the loading state is closed.
     */
    private void payOrder(String payPassword, String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("payType", "2");
        params.put("type", "1");
        params.put("description", "yunshangcun-commodity-consumption");
        params.put("orderNo", orderNo);
        params.put("totalFee", order.getTotalAmount());
        params.put("tradeType", "app");
        params.put("orderType", "0");
        params.put("payPassword", payPassword);
        // Reads shoppingAddress directly; onClick reaches this path only after checking that it is
        // non-null.
        params.put("shoppingAddressId", shoppingAddress.getId());
        HttpUtils.with(this).doJsonPost()
                .url(HttpApiConstant.URL_START_PAY)
                .setJson(new Gson().toJson(params))
                .enqueue(new CommonHttpCallback<HttpResultForId>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForId data) {
                        EventTagUtils.post("pay_success");
                        ToastUtils.showToast("支付成功");
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId data) {
                        super.serviceFailedResult(data);
                        closeLoading();
                    }
                });
    }


    /**
     * Makes the status bar fully transparent (alpha 0) and offsets llBg so that its content is not
     * drawn under the bar.
     */
    @Override
    public void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, llBg);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_store_product_pay;
    }

    private void showShareDialog() {
        final AlertDialog mShareDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.alert_share)
                .fromBottom(true)
                .fullWidth()
                .create();

        mShareDialog.setOnClickListener(R.id.tv_share_pyq, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mShareDialog.setOnClickListener(R.id.tv_share_qq, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });

        mShareDialog.setOnClickListener(R.id.tv_share_wx, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });

        mShareDialog.setOnClickListener(R.id.tv_share_qzone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });

        mShareDialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });

        mShareDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the singleton no longer points at a
        // finished screen.
        ProductRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
