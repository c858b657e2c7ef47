/*
 * Builds paged order-list queries from optional filters, posts them as JSON to the order page
 * endpoint and reports the results through an OnListDataRefresh listener. onRefreshData always
 * asks for page 1 and answers with onRefreshResult or onRefreshFailed. onLoadMore asks for a page
 * the caller supplies and answers with onMoreData or onMoreFailed. Neither method keeps state
 * between calls, so the caller tracks which page to ask for next, and both call noMore once the
 * server reports the last page.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.OrderPageListEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class OrderRequestManager {

    /**
     * Each call returns a new instance; the class has no fields, so any instance behaves the same.
     */
    public static OrderRequestManager with() {
        return new OrderRequestManager();
    }

    /**
     * Filters use sentinels: a null or empty string, or -1 for a number, leaves that condition out
     * of the query. For example, merchant 42 with an empty status produces only the merchant
     * condition.
     */
    public void onRefreshData(Context context, String status, long merchant, String receivingStatus, int evaluateStatus, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        // Page 1 is always requested here, so a refresh restarts the list no matter how far
        // earlier loads went.
        builder.setCurrent(1);
        if (!TextUtils.isEmpty(status)) {
            builder.addIn("status", "" + status);
        }
        if (merchant != -1) {
            builder.addEqual("merchant", "" + merchant);
        }
        if (!TextUtils.isEmpty(receivingStatus)) {
            builder.addIn("receivingStatus", "" + receivingStatus);
        }
        if (evaluateStatus != -1) {
            builder.addEqual("evaluateStatus", "" + evaluateStatus);
        }
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json).url(HttpApiConstant.BASE_ORDER_PAGE).enqueue(new CommonHttpCallback<OrderPageListEntity>() {
            @Override
            public void serviceSuccessResult(OrderPageListEntity data) {
                super.serviceSuccessResult(data);
                // A missing page body is reported as a null result and also ends paging, so the
                // list stops asking for more.
                if (data.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                } else {
                    onListDataRefresh.onRefreshResult(data.getData().getRecords());
                    // Paging ends once the returned page reaches the page count. For example,
                    // current 3 of 3 pages triggers noMore, and so does current 1 with 0 pages.
                    if (data.getData().getCurrent() >= data.getData().getPages()) {
                        onListDataRefresh.noMore();
                    }
                }
            }

            @Override
            public void serviceFailedResult(OrderPageListEntity data) {
                super.serviceFailedResult(data);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * Takes the same filters and sentinels as onRefreshData, plus pageNum as the page to fetch;
     * the caller usually takes that from the page reported by the previous onMoreData.
     */
    public void onLoadMore(Context context, String status, long merchant, String receivingStatus, int evaluateStatus, int pageNum, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(pageNum);
        if (!TextUtils.isEmpty(status)) {
            builder.addIn("status", "" + status);
        }
        if (merchant != -1) {
            builder.addEqual("merchant", "" + merchant);
        }
        if (!TextUtils.isEmpty(receivingStatus)) {
            builder.addIn("receivingStatus", "" + receivingStatus);
        }
        if (evaluateStatus != -1) {
            builder.addEqual("evaluateStatus", "" + evaluateStatus);
        }
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json).url(HttpApiConstant.BASE_ORDER_PAGE).enqueue(new CommonHttpCallback<OrderPageListEntity>() {
            @Override
            public void serviceSuccessResult(OrderPageListEntity data) {
                super.serviceSuccessResult(data);
                if (data.getData() == null) {
                    // With no body, the requested pageNum is echoed back because there is no
                    // server page number to report.
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                } else {
                    // Reports the server's current page rather than the requested one, so the
                    // caller can work out the next page from it.
                    onListDataRefresh.onMoreData(data.getData().getRecords(), data.getData().getCurrent());
                    if (data.getData().getCurrent() >= data.getData().getPages()) {
                        onListDataRefresh.noMore();
                    }
                }
            }

            @Override
            public void serviceFailedResult(OrderPageListEntity data) {
                super.serviceFailedResult(data);
                // The listener is only told of the failure; no retry happens here.
                onListDataRefresh.onMoreFailed();
            }
        });
    }

}
