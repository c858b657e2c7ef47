/*
 * Runs the withdrawal request screen. It loads the user's balance into tvMoney and offers two
 * payout methods in a single-choice list. On the next button it checks the chosen method, amount
 * and account, then posts them to the withdraw-order endpoint. moneyStr holds the last loaded
 * balance and is shared by the balance callback and the tv_all shortcut, which copies it into the
 * amount field. On success the screen shows a toast, posts the withdraw_success tag and closes; a
 * failed response is left to the shared callback's default handling.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.Money;
import com.galnonor.farmparadise.service.entity.PayItem;
import com.galnonor.farmparadise.service.manager.ReportRequestManager;
import com.galnonor.farmparadise.ui.adapter.PayTypeAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现申请
 */
public class WithdrawActivity extends BaseModuleActivity {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.f_rv)
    RecyclerView frv;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.edt_amount)
    EditText edtAmount;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Starts at "0.0", so tapping tv_all before the balance arrives fills in zero. Later it holds
     * the raw balance string, not the formatted text shown in tvMoney.
     */
    private String moneyStr = "0.0";
    PayTypeAdapter payTypeAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("申请提现");
        initAdapter();
        // The balance arrives asynchronously, and until then tvMoney keeps whatever the layout
        // shows.
        ReportRequestManager.with().loadMoney(this, new ReportRequestManager.OnMoneyLister() {
            @Override
            public void onMoney(Money money) {
                // With a null result the label shows "0.0" without the currency sign, and moneyStr
                // keeps its previous value.
                if (money != null) {
                    moneyStr = money.getBalance();
                    tvMoney.setText("￥" + StringUtils.numberFormat(moneyStr));
                } else {
                    tvMoney.setText("0.0");
                }
            }
        });
    }

    private void initAdapter() {
        payTypeAdapter = new PayTypeAdapter();
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The clicked item is read from the adapter data by position. setChecked records
                // it as the one selection, and notifyDataSetChanged redraws every row so the
                // earlier check mark clears.
                PayItem payItem = ((List<PayItem>) adapter.getData()).get(position);
                payTypeAdapter.setChecked(payItem);
                payTypeAdapter.notifyDataSetChanged();
            }
        });
        frv.setAdapter(payTypeAdapter);
        frv.setLayoutManager(new LinearLayoutManager(this));
        // Both options are built here. The type set on each item is the payType sent with the
        // request: 2 for WeChat and 1 for Alipay.
        List<PayItem> list = new ArrayList<>();
        PayItem payItem = new PayItem();
        payItem.setRes(R.mipmap.icon_wx);
        payItem.setText("微信");
        payItem.setType(2);
        list.add(payItem);
        PayItem payItem2 = new PayItem();
        payItem2.setRes(R.mipmap.icon_ali);
        payItem2.setText("支付宝");
        payItem2.setType(1);
        list.add(payItem2);
        payTypeAdapter.setNewInstance(list);
    }

    @OnClick({R.id.btn_next, R.id.tv_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Checks run in order: method, amount, account, numeric parse, then minimum, and
                // the first failure shows a toast and returns. For example, "abc" passes the empty
                // check but throws in Double.valueOf and gets the same enter-amount toast, while
                // "9.5" parses but fails the minimum.
                if (payTypeAdapter.getChecked() == null) {
                    ToastUtils.showToast("请选择提现方式");
                    return;
                }
                if (TextUtils.isEmpty(edtAmount.getText().toString())) {
                    ToastUtils.showToast("请输入提现金额");
                    return;
                }
                if (TextUtils.isEmpty(edtAccount.getText().toString())) {
                    ToastUtils.showToast("请输入提现账号");
                    return;
                }
                double amount;
                try {
                    amount = Double.valueOf(edtAmount.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请输入提现金额");
                    return;
                }
                // Amounts below 10 are rejected, and exactly 10 passes.
                if (amount < 10) {
                    ToastUtils.showToast("提现最低额度为10元");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("account", edtAccount.getText().toString());
                params.put("payType", payTypeAdapter.getChecked().getType());
                // The amount is sent as the typed text, not the parsed double, so "10.00" goes out
                // as "10.00".
                params.put("withdrawAmount", edtAmount.getText().toString());
                HttpUtils.with(this).doPost().addParams(params).url(HttpApiConstant.URL_CREATE_ORDER_WITHDRAW).enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult data) {
                        super.serviceSuccessResult(data);
                        ToastUtils.showToast("申请成功");
                        EventTagUtils.post("withdraw_success");
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult data) {
                        super.serviceFailedResult(data);
                    }
                });
                break;
            case R.id.tv_all:
                // Copies the raw balance, for example "25.5", rather than the formatted text shown
                // in tvMoney.
                edtAmount.setText(moneyStr);
                break;
            default:
                break;
        }
    }
}
