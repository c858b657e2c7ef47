/*
 * Lets the user top up a balance. initData fills a four-column grid of preset amounts and a list
 * of two payment methods; tapping an amount copies it into the amount field, and every edit is
 * mirrored into tvAmount. Pressing btn_next validates the input and posts a recharge order. On
 * success, the callback stores the price and pay type in fields and calls pay with the returned
 * order number. pay posts those values as JSON to start payment and hands the reply to the Alipay
 * or WeChat helper, and a "pay_success" event shows a toast and closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.galnonor.farmparadise.service.entity.ChangeMoneyEntity;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.PayItem;
import com.galnonor.farmparadise.ui.adapter.ChargeAdapter;
import com.galnonor.farmparadise.ui.adapter.PayTypeAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.AliUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.rv_money)
    RecyclerView rvMoney;
    @BindView(R.id.f_rv)
    RecyclerView frv;
    @BindView(R.id.edt_amount)
    EditText edtAmount;
    @BindView(R.id.tv_amount)
    TextView tvAmount;


    ChargeAdapter chargeAdapter = null;
    PayTypeAdapter payTypeAdapter;
    /**
     * These hold the price and pay type of the most recently created order; the create-order
     * callback sets them just before pay reads them, and a later order overwrites both.
     */
    private String orderPrice;
    private int orderPayType;


    /**
     * 初始化view
     */
    @Override
    public void initData() {
        super.initData();

        titleLayout.setTitle("充值中心");

        chargeAdapter = new ChargeAdapter();
        rvMoney.setAdapter(chargeAdapter);
        // The span count 4 here matches the four columns of the GridLayoutManager set on the next
        // line.
        rvMoney.addItemDecoration(new GridSpaceItemDecoration(4, 40, 30));
        rvMoney.setLayoutManager(new GridLayoutManager(this, 4));

        // The preset amounts are kept as strings so a tapped entry can be put straight into the
        // EditText.
        List<ChangeMoneyEntity> datalist = new ArrayList<>();
        datalist.add(new ChangeMoneyEntity("5"));
        datalist.add(new ChangeMoneyEntity("10"));
        datalist.add(new ChangeMoneyEntity("30"));
        datalist.add(new ChangeMoneyEntity("50"));

        chargeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Setting the field's text fires the TextWatcher registered below, so tapping the
                // second cell puts "10" into both edtAmount and tvAmount.
                ChangeMoneyEntity entry = (ChangeMoneyEntity) baseQuickAdapter.getData().get(i);
                edtAmount.setText(entry.getMoney());

            }
        });
        chargeAdapter.setNewInstance(datalist);

        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including clearing the field, is copied as raw text into tvAmount
                // with no formatting or validation.
                tvAmount.setText(editable.toString());

            }
        });

        payTypeAdapter = new PayTypeAdapter();
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                PayItem entry = (PayItem) baseQuickAdapter.getData().get(i);
                // setChecked records the tapped method, and notifyDataSetChanged redraws all rows
                // so their checked state reflects the new choice.
                payTypeAdapter.setChecked(entry);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        frv.setAdapter(payTypeAdapter);
        frv.setLayoutManager(new LinearLayoutManager(this));

        List<PayItem> datalistP = new ArrayList<>();

        // Type 2 marks WeChat and type 1 marks Alipay; both the create request and pay's switch
        // use these same values.
        PayItem entry = new PayItem();
        entry.setRes(R.mipmap.icon_wx);
        entry.setText("微信支付");
        entry.setType(2);
        datalistP.add(entry);

        entry = new PayItem();
        entry.setRes(R.mipmap.icon_ali);
        entry.setText("支付宝支付");
        entry.setType(1);
        datalistP.add(entry);

        payTypeAdapter.setNewInstance(datalistP);


    }

    /**
     * 收到消息
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the "pay_success" tag is acted on; events with any other tag are ignored.
        if (event.getTag().equals("pay_success")) {
            ToastUtils.showToast("充值成功");
            finish();

        }
    }


    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // The method is checked before the amount, so with neither one set the user sees only
            // the payment-method toast.
            if (payTypeAdapter.getChecked() == null) {
                ToastUtils.showToast("请选择充值方式");
                return;
            }
            if (TextUtils.isEmpty(edtAmount.getText().toString())) {
                ToastUtils.showToast("请输入充值金额");
                return;
            }
            // The type and text are captured in final locals, so the asynchronous callback uses
            // the values from the moment of the click rather than any later edits.
            final int payType = payTypeAdapter.getChecked().getType();
            final String price = edtAmount.getText().toString();
            Map<String, Object> params = new HashMap<>();
            params.put("payType", payType);
            params.put("price", price);
            // The create request sends payType as an int (1 or 2), price as the entered text
            // unchanged, and orderType 0.
            params.put("orderType", 0);

            HttpUtils.with(this).doPost().addParams(params).url(HttpApiConstant.URL_CREATE_ORDER_RECHARGE)
                    .enqueue(new CommonHttpCallback<HttpResultForId>() {
                        @Override
                        public void serviceSuccessResult(HttpResultForId result) {
                            super.serviceSuccessResult(result);
                            // pay takes only the order number, so these fields carry the price and
                            // type into it.
                            orderPrice = price;
                            orderPayType = payType;
                            pay(result.getData().getOrderNo());
                        }

                        @Override
                        public void serviceFailedResult(HttpResultForId error) {
                            super.serviceFailedResult(error);
                        }
                    });


        }
    }


    /**
     * 调起支付
     *
     * @param orderNo
     */
    private void pay(String orderNo) {
        Map<String, Object> params = new HashMap<>(7);
        // Copying the type into a final local lets the callback below switch on the value read
        // when pay started.
        final int payType = orderPayType;
        // The start-pay request encodes the method differently from the create request: Alipay's 1
        // becomes "0", and any other type, such as WeChat's 2, becomes "1".
        params.put("payType", payType == 1 ? "0" : "1");
        params.put("type", "0");
        params.put("orderNo", orderNo);
        // totalFee is the price the created order was requested with.
        params.put("totalFee", orderPrice);
        params.put("description", "yunshangcun-recharge");
        params.put("tradeType", "app");
        params.put("orderType", "2");

        // Unlike the create call, this one sends a JSON body built from the map by the inherited
        // gson instance.
        HttpUtils.with(this).doJsonPost()
                .setJson(gson.toJson(params))
                .url(HttpApiConstant.URL_START_PAY)
                .enqueue(new CommonHttpCallback<HttpResultForId>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result) {
                        super.serviceSuccessResult(result);
                        // This switches on the type the order was created with. Alipay
                        // gets only the returned body string, WeChat gets the whole data object,
                        // and any other type does nothing.
                        switch (payType) {
                            case 1:
                                //支付宝
                                AliUtils.startAlipay(
                                        result.getData().getBody(),
                                        RechargeActivity.this
                                );
                                break;
                            case 2:
                                //微信支付
                                WXUtils.pay(RechargeActivity.this, result.getData());
                                break;
                        }

                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId error) {
                        // A failure is passed only to the base callback, and the screen stays open
                        // so the user can try again.
                        super.serviceFailedResult(error);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }
}
