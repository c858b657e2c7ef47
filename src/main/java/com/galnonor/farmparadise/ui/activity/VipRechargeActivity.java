/*
 * Lets the user pick one of three membership plans and a payment method, then runs payment through
 * server calls. onClick keeps the tile styling, memberType and price in step. tv_go_pay creates an
 * order, pay sends the returned order number to the start-pay endpoint, and the reply goes to
 * AliUtils or WXUtils according to payType. GlobalListener later calls rechargeListener,
 * registered in initData and removed in onDestroy, which runs updateLevel to store the new level
 * and close the screen. mProgressDialog is shown when the order is created and dismissed when
 * order creation fails or when pay's request ends.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnonor.farmparadise.GlobalListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.VipChange;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.AliUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class VipRechargeActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout baoJi, halfYear, oneYear;
    private TextView baoJiStr, halfYearStr, oneYearStr;
    private Drawable uncheckedDrawable, checkedDrawable;
    private int colorBlack, colorRed, colorGry;
    /**
     * memberType and price always change together in onClick: 0 with "98", 1 with "188", 2 with
     * "288"; these defaults match the first tile.
     */
    private int memberType = 0;
    private String price = "98";
    private TextView baoJiMoney, halfYearMoney, oneYearMoney;
    private CheckBox clause;
    /**
     * Stays 0 until a radio button is chosen; 1 means rb_bao and 2 means rb_wx, and tv_go_pay
     * refuses any other value.
     */
    private int payType;

    @Override
    public void initView()
    {
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.ll_offset));
        StatusBarUtil.setLightMode(this);

        // levelType 1 or 2 replaces the tv_vip_des text; any other value, including the default 0,
        // leaves the layout's own text.
        int levelType = getIntent().getIntExtra("levelType", 0);
        if (levelType == 1)
        { //尚未成为会员
            ((TextView) findViewById(R.id.tv_vip_des)).setText(getString(R.string.not_a_member_yet));
        }
        else if (levelType == 2)
        {  //会员已过期
            ((TextView) findViewById(R.id.tv_vip_des)).setText(getString(R.string.n_expired, getIntent().getStringExtra("expiredTime")));
        }

        colorRed = Color.parseColor("#ff0000");
        colorBlack = Color.parseColor("#333333");
        colorGry = Color.parseColor("#999999");
        // Loaded once here and reused as tile backgrounds on every selection change.
        checkedDrawable = getResources().getDrawable(R.drawable.layer_corner_15_ffefac_ffcf01, null);
        uncheckedDrawable = getResources().getDrawable(R.drawable.rec_corner_15_stroke_ffcf01, null);
        baoJi = (LinearLayout) findViewById(R.id.ll_bao_ji);
        halfYear = (LinearLayout) findViewById(R.id.ll_half_year);
        oneYear = (LinearLayout) findViewById(R.id.ll_one_year);
        baoJiStr = (TextView) findViewById(R.id.tv_bao_ji);
        halfYearStr = (TextView) findViewById(R.id.tv_half_year);
        oneYearStr = (TextView) findViewById(R.id.tv_one_year);
        baoJiMoney = (TextView) findViewById(R.id.tv_bao_ji_money);
        halfYearMoney = (TextView) findViewById(R.id.tv_half_year_money);
        oneYearMoney = (TextView) findViewById(R.id.tv_one_year_money);
        baoJi.setOnClickListener(this);
        halfYear.setOnClickListener(this);
        oneYear.setOnClickListener(this);
        ((TitleLayout) findViewById(R.id.title_bar)).setTitle(getString(R.string.vip_recharge));
        findViewById(R.id.tv_go_pay).setOnClickListener(this);
        clause = (CheckBox) findViewById(R.id.clause);
        findViewById(R.id.tv_value_service).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_pay)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_wx)
            {
                payType = 2;
            }
            else if (checkedId == R.id.rb_bao)
            {
                payType = 1;
            }
        });
    }

    @Override
    public void initData()
    {
        GlobalListener.instance().addRechargeListener(rechargeListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        GlobalListener.instance().removeRechargeListener(rechargeListener);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_vip_recharge;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each tile case restyles all three tiles, so the highlighted one is always whichever
            // was tapped last, whatever the previous state.
            case R.id.ll_bao_ji:
                baoJi.setBackground(checkedDrawable);
                halfYear.setBackground(uncheckedDrawable);
                oneYear.setBackground(uncheckedDrawable);
                baoJiStr.setTextColor(colorGry);
                baoJiMoney.setTextColor(colorRed);
                halfYearStr.setTextColor(colorBlack);
                halfYearMoney.setTextColor(colorBlack);
                oneYearStr.setTextColor(colorBlack);
                oneYearMoney.setTextColor(colorBlack);
                memberType = 0;
                price = "98";
                break;
            case R.id.ll_half_year:
                baoJi.setBackground(uncheckedDrawable);
                halfYear.setBackground(checkedDrawable);
                oneYear.setBackground(uncheckedDrawable);
                baoJiStr.setTextColor(colorBlack);
                baoJiMoney.setTextColor(colorBlack);
                halfYearStr.setTextColor(colorGry);
                halfYearMoney.setTextColor(colorRed);
                oneYearStr.setTextColor(colorBlack);
                oneYearMoney.setTextColor(colorBlack);
                memberType = 1;
                price = "188";
                break;
            case R.id.ll_one_year:
                baoJi.setBackground(uncheckedDrawable);
                halfYear.setBackground(uncheckedDrawable);
                oneYear.setBackground(checkedDrawable);
                baoJiStr.setTextColor(colorBlack);
                baoJiMoney.setTextColor(colorBlack);
                halfYearStr.setTextColor(colorBlack);
                halfYearMoney.setTextColor(colorBlack);
                oneYearStr.setTextColor(colorGry);
                oneYearMoney.setTextColor(colorRed);
                memberType = 2;
                price = "288";
                break;
            case R.id.tv_go_pay:
                // When ViewUtils.isDouble() returns true, the tap is dropped before any other
                // check.
                if (ViewUtils.isDouble())
                {
                    return;
                }
                // The clause box must be ticked before an order is created; otherwise a toast is
                // shown and nothing is sent.
                if (!clause.isChecked())
                {
                    ToastUtils.showToast(getString(R.string.agree_service_explain));
                    return;
                }
                // Guards the default 0, so an order is never created without a chosen payment
                // method.
                if (payType != 1 && payType != 2)
                {
                    ToastUtils.showToast(getString(R.string.choose_a_payment));
                    return;
                }
                createRechargeOrder();
                break;
            case R.id.tv_value_service:
                // The page opened depends on payType at tap time: 1 opens one page, and any other
                // value, including an unset 0, opens the other.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", getString(R.string.value_service))
                        .putExtra("url", payType == 1
                                ? "http://download.farmapp.example:81/alipay_pay_auth_service.html"
                                : "http://download.farmapp.example:81/value_add_service.html"));
                break;
            default:
                break;
        }
    }

    private void createRechargeOrder()
    {
        // The dialog stays up across both requests; it is dismissed here only on failure,
        // otherwise in pay's callbacks.
        mProgressDialog.show();
        // Order creation sends payType in its 1/2 form with orderType 1; for example, half-year
        // with rb_wx posts payType 2, price "188" and memberType 1.
        HttpUtils.with(this).doPost()
                .addParam("userId", LoginUserManager.getInstance().getLoginUser().getUserId())
                .addParam("payType", payType).addParam("price", price).addParam("memberType", memberType).addParam("orderType", 1)
                .url(HttpApiConstant.URL_CREATE_ORDER_RECHARGE)
                .enqueue(new CommonHttpCallback<HttpResultForId>()
                {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result)
                    {
                        super.serviceSuccessResult(result);
                        // The order number returned by the server ties the payment started next to
                        // this order.
                        pay(result.getData().getOrderNo());
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId result)
                    {
                        super.serviceFailedResult(result);
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * 开始支付
     */
    private void pay(String orderNo)
    {
        // These parameters go out as a JSON body built with gson, unlike the form params of order
        // creation.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
        // The start-pay endpoint uses a different code: payType 1 is sent as 0 and payType 2 as 1.
        params.put("payType", payType == 1 ? 0 : 1);
        params.put("type", "0");
        params.put("orderNo", orderNo);
        // totalFee repeats the order's price string; for example, "288" for the one-year plan.
        params.put("totalFee", price);
        params.put("description", "yunshangcun-vip-recharge");
        params.put("tradeType", "app");
        params.put("orderType", 3);
        HttpUtils.with(this).doJsonPost().setJson(gson.toJson(params))
                .url(HttpApiConstant.URL_START_PAY)
                .enqueue(new CommonHttpCallback<HttpResultForId>()
                {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result)
                    {
                        super.serviceSuccessResult(result);
                        mProgressDialog.dismiss();
                        // payType is read again when the reply arrives, so it reflects the radio
                        // selection at that moment; any value other than 1 or 2 starts nothing.
                        switch (payType)
                        {
                            case 1:
                                // AliUtils receives only the body string, while WXUtils below
                                // takes the whole data object.
                                AliUtils.startAlipay(result.getData().getBody(), VipRechargeActivity.this);
                                break;
                            case 2:
                                WXUtils.pay(VipRechargeActivity.this, result.getData());
                                break;
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId result)
                    {
                        super.serviceFailedResult(result);
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * 修改会员状态
     */
    private void updateLevel()
    {
        // Only the user id and memberType are sent; the reply carries the resulting levelType.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
        params.put("memberType", memberType);
        HttpUtils.with(this).url(HttpApiConstant.URL_UPDATE_USER_LEVEL).doJsonPost()
                .setJson(gson.toJson(params)).enqueue(new CommonHttpCallback<VipChange>()
        {
            @Override
            public void serviceSuccessResult(VipChange result)
            {
                // A reply without data leaves the stored user and this screen as they are.
                if (result.data == null) return;
                // Saves the current login user again together with the new levelType, then closes
                // this screen.
                LoginUserManager.getInstance().saveLoginUser(LoginUserManager.getInstance().getLoginUser(), result.data.levelType);
                VipRechargeActivity.this.finish();
            }

            @Override
            public void serviceFailedResult(VipChange result)
            {
                super.serviceFailedResult(result);
            }
        });

    }

    /**
     * GlobalListener invokes this. memberType is read when updateLevel runs, so it uses the plan
     * selected at that moment.
     */
    private GlobalListener.OnRechargeListener rechargeListener = () -> updateLevel();
}
