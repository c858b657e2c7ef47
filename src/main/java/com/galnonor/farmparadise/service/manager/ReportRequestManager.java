/*
 * Fetches two merchant money figures over HTTP and returns each through a one-method listener. A
 * statement sum is posted as form parameters, and the logged-in user's money record is posted as a
 * JSON query. Each method builds its request, enqueues it, and reports only from the success
 * callback. The failure callbacks just call their superclass, so a listener hears nothing when a
 * request fails.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.Money;
import com.galnonor.farmparadise.service.entity.MoneyEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportRequestManager {


    /**
     * Returns a new instance on every call; the class keeps no fields, so callers share no state.
     */
    public static ReportRequestManager with(){
        return new ReportRequestManager();
    }

    /**
     * 商户端计算总和
     * @param context
     * @param startTime  查询开始时间,为空时不传
     * @param endTime 查询结束时间,为空时不传
     * @param status 交易状态
     * @param tradeType 查询类型
     * @param onTotalListener
     */
    public void onSum(Context context, String startTime, String endTime, int status, int tradeType, OnTotalListener onTotalListener) {
        Map<String,Object> params = new HashMap<>();
        // A null or empty time adds no startAt or endAt key at all, rather than an empty value,
        // while status and tradeType are always sent.
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startAt",startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endAt",endTime);
        }
        params.put("status",status);
        params.put("tradeType",tradeType);
        HttpUtils
                .with(context)
                .doPost()
                .addParams(params)
                .url(HttpApiConstant.URL_SHOP_STATEMENT_SUM)
                .enqueue(new CommonHttpCallback<HttpResultForId>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result) {
                        super.serviceSuccessResult(result);
                        // A success without data still reaches the listener, as onTotal(null), so
                        // callers must handle null as well as a total string.
                        if (result.getData() != null) {
                            onTotalListener.onTotal(result.getData().getTotalAmount());
                        } else {
                            onTotalListener.onTotal(null);
                        }
                    }

                    // The failure is not forwarded to onTotalListener, so a caller waiting on
                    // onTotal is never called back in this case.
                    @Override
                    public void serviceFailedResult(HttpResultForId result) {
                        super.serviceFailedResult(result);
                    }
                });
    }
    
    public void loadMoney(Context context,OnMoneyLister onMoneyLister) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        // Page 1 with size 1 asks for at most one record, the one matching the current user's id.
        builder.setCurrent(1);
        builder.setSize(1);
        // Requires a logged-in user at call time, because getLoginUser() is dereferenced directly;
        // the id is turned into a string by concatenation with "".
        builder.addEqual("userId","" + LoginUserManager.getInstance().getLoginUser().getUserId());

        String s = builder.build().toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(s)
                .url(HttpApiConstant.BASE_MONEY_GET)
                .enqueue(new CommonHttpCallback<MoneyEntity>() {
                    @Override
                    public void serviceSuccessResult(MoneyEntity result) {
                        super.serviceSuccessResult(result);
                        // Same null convention as onSum: missing data is passed on as null rather
                        // than dropped.
                        if (result.getData() != null) {
                            onMoneyLister.onMoney(result.getData());
                        } else {
                            onMoneyLister.onMoney(null);
                        }
                    }

                    @Override
                    public void serviceFailedResult(MoneyEntity result) {
                        super.serviceFailedResult(result);

                    }
                });
    }

    /**
     * Gets the total as a String, or null when the successful response carried no data.
     */
    public interface OnTotalListener{
        void onTotal(String money);
    }

    /**
     * Gets the money record, or null when the successful response carried no data.
     */
    public interface OnMoneyLister{
        void onMoney(Money money);
    }
}
