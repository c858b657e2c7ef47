/*
 * Pages through the shopping trolley list for an OnListDataRefresh listener, with no filters, only
 * a page number. onRefreshData asks for page 1 and onLoadMore for a given page. Both post to the
 * same endpoint and map the result to records, end of paging, or failure. A response without data
 * counts as a final empty page.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.ShoppingTrolleyPageListEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class ShoppingCarRequestManager {

    /**
     * Returns a new, stateless instance on each call.
     */
    public static ShoppingCarRequestManager with(){
        return new ShoppingCarRequestManager();
    }

    public void onRefreshData(Context context,OnListDataRefresh onListDataRefresh) {
        // The query sets only the current page; no filter or size is set here.
        String json = new HttpJsonBuilder.Builder().setCurrent(1).build().toJson();

        HttpUtils
                .with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<ShoppingTrolleyPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(ShoppingTrolleyPageListEntity result) {
                        super.serviceSuccessResult(result);
                        // No data: a null list goes to the listener along with noMore, so no
                        // further page is requested.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        
                        onListDataRefresh.onRefreshResult(result.getData().getRecords());
                        // noMore when the returned page reaches the page count, e.g. current 4 of
                        // pages 4, or current 1 of pages 0.
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShoppingTrolleyPageListEntity result) {
                        super.serviceFailedResult(result);
                        // Refresh failure is kept apart from load-more failure through
                        // onRefreshFailed.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * pageNum is final so the callback can echo it when the response has no data.
     */
    public void onLoadMore(Context context, final int pageNum, OnListDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder().setCurrent(pageNum).build().toJson();
        HttpUtils
                .with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<ShoppingTrolleyPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(ShoppingTrolleyPageListEntity result) {
                        super.serviceSuccessResult(result);
                        // With no current page in the response, the requested pageNum is what the
                        // listener receives.
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null,pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        
                        // The server's current page is reported, not pageNum, so the listener's
                        // page count follows the response.
                        onListDataRefresh.onMoreData(result.getData().getRecords(),result.getData().getCurrent());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShoppingTrolleyPageListEntity result) {
                        super.serviceFailedResult(result);
                        // A failed page load goes to onMoreFailed; no records are passed on in
                        // this case.
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
    
    
}
