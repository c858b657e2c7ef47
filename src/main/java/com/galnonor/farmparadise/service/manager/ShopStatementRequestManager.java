/*
 * Loads a paged list of shop statement records and drives an OnListDataRefresh listener with them.
 * onRefreshData always asks for page 1, and onLoadMore asks for a given page, with the same
 * filters and the same endpoint. Filters go into a JSON query builder only when set, and the query
 * is posted. On success the records are passed on, and noMore is called once the returned current
 * page reaches the page count. A missing data object counts as a final empty page, and a failed
 * request maps to onRefreshFailed or onMoreFailed.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.ShopStatementPageListEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class ShopStatementRequestManager {

    /**
     * Returns a new, stateless instance on each call.
     */
    public static ShopStatementRequestManager with(){
        return new ShopStatementRequestManager();
    }


    /**
     * 加载流水列表
     * @param context
     * @param tradeType  状态 -1代表不传
     * @param createTime 创建时间
     * @param onListDataRefresh
     */
    public void onRefreshData(Context context,int tradeType,String createTime,OnListDataRefresh onListDataRefresh){
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        // -1 means no filter. Any other value, 0 included, is sent as a one-value "in" filter
        // under the key "status", not "tradeType".
        if (tradeType != -1) {
            builder.addIn("status",""+tradeType);
        }
        // A null or empty createTime adds no date filter; otherwise the whole string is passed to
        // addBetween as a single value.
        if (!TextUtils.isEmpty(createTime)) {
            builder.addBetween("createAt",""+createTime);
        }
        String s = builder.build().toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(s)
                .url(HttpApiConstant.URL_SHOP_STATEMENT_PAGE)
                .enqueue(new CommonHttpCallback<ShopStatementPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(ShopStatementPageListEntity result) {
                        super.serviceSuccessResult(result);
                        // With no data, the listener gets a null refresh list and noMore, so it
                        // will not go on to request page 2.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(result.getData().getRecords());
                        // Ends paging at the last page: current 3 of pages 3 calls noMore, while
                        // current 2 of 3 does not; with pages 0 and current 1, 1 >= 0 also calls
                        // noMore.
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();                            
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShopStatementPageListEntity result) {
                        super.serviceFailedResult(result);
                        // Failure on the first page goes to onRefreshFailed, kept apart from
                        // onMoreFailed so the listener knows which load broke.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * 加载流水列表
     * @param context
     * @param tradeType  状态 -1代表不传
     * @param createTime 创建时间
     * @param onListDataRefresh
     */
    public void onLoadMore(Context context, int tradeType, String createTime, final int pageNum, OnListDataRefresh onListDataRefresh) {
                // Uses the same filter rules as onRefreshData, with only the page number changed,
                // so later pages come from the same filtered set as the refresh.
                HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(pageNum);
        if (tradeType != -1) {
            builder.addIn("status",""+tradeType);
        }
        if (!TextUtils.isEmpty(createTime)) {
            builder.addBetween("createAt",""+createTime);
        }
        String s = builder.build().toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(s)
                .url(HttpApiConstant.URL_SHOP_STATEMENT_PAGE)
                .enqueue(new CommonHttpCallback<ShopStatementPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(ShopStatementPageListEntity result) {
                        super.serviceSuccessResult(result);

                        // The response gives no current page here, so the requested pageNum is
                        // echoed back to the listener instead.
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null,pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        // Reports the page number from the server, not pageNum, so the listener
                        // tracks the page that was actually returned.
                        onListDataRefresh.onMoreData(result.getData().getRecords(),result.getData().getCurrent());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShopStatementPageListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
}
