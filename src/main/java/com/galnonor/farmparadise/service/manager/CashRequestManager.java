/*
 * Pages the logged-in user's cash records from URL_CASH_PAGE. Both methods fill an HttpJsonBuilder
 * with the page number, the current user's id and optional type and recordType filters, post it as
 * JSON, and report through OnListDataRefresh. They use the same null-data and last-page rules as
 * the attention lists. The user id is read from LoginUserManager at call time, so a logged-in user
 * must exist before either method runs.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.CashPageListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class CashRequestManager {

    public static CashRequestManager with(){return new CashRequestManager();}

    /**
     * 记录对外接口传参， type 资金类型 -1 为查询所有， recordType 查询记录类型 -1 查询全部
     */
    public void onRefreshData(Context context,int type,int recordType,OnListDataRefresh onListDataRefresh){
        HttpJsonBuilder.Builder jsonBuiler = new HttpJsonBuilder.Builder();
        // The page number goes through setCurrent in the JSON body, not through form parameters as
        // in the attention lists.
        jsonBuiler.setCurrent(1);
        jsonBuiler.addEqual("userId",""+LoginUserManager.getInstance().getLoginUser().getUserId());
        // A value of -1 leaves the key out entirely, so type 2 with recordType -1 sends only
        // userId and type "2".
        if (type != -1){
            jsonBuiler.addEqual("type",""+type);
        }
        if (recordType != -1){
            jsonBuiler.addEqual("recordType",""+recordType);
        }
        HttpJsonBuilder build = jsonBuiler.build();
        String json = build.toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_CASH_PAGE)
                .enqueue(new CommonHttpCallback<CashPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(CashPageListEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(o.getData().getRecords());
                        // Current 4 of 4 pages fires noMore, and current 1 of 4 lets paging
                        // continue.
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(CashPageListEntity cashPageListEntity) {
                        super.serviceFailedResult(cashPageListEntity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }
    public void onLoadMore(Context context,int type,int recordType, int pageNum, OnListDataRefresh onListDataRefresh){
        HttpJsonBuilder.Builder jsonBuiler = new HttpJsonBuilder.Builder();
        // The type and recordType passed here must match those used at refresh, or later pages
        // come from a different query.
        jsonBuiler.setCurrent(pageNum);
        jsonBuiler.addEqual("userId",""+LoginUserManager.getInstance().getLoginUser().getUserId());
        if (type != -1){
            jsonBuiler.addEqual("type",""+type);
        }
        if (recordType != -1){
            jsonBuiler.addEqual("recordType",""+recordType);
        }
        HttpJsonBuilder build = jsonBuiler.build();
        String json = build.toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_CASH_PAGE)
                .enqueue(new CommonHttpCallback<CashPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(CashPageListEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            // Null data echoes the requested pageNum; otherwise the server's
                            // current page is passed on, as in the refresh case.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onMoreData(o.getData().getRecords(),o.getData().getCurrent());
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(CashPageListEntity cashPageListEntity) {
                        super.serviceFailedResult(cashPageListEntity);
                        // A failed page goes to onMoreFailed, so the records already shown are
                        // left untouched.
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }

}
