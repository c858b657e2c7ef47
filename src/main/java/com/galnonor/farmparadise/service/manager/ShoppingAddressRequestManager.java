/*
 * Pages through shipping addresses through an OnListDataRefresh listener, always filtering on
 * status equal to "0". onRefreshData asks for page 1 and onLoadMore for a given page. Both post a
 * JSON query to the same endpoint and report records, end of paging, or failure. A response with
 * no data counts as a final empty page.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.ShoppingAddressListPageEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class ShoppingAddressRequestManager {

    /**
     * Returns a new, stateless instance on each call.
     */
    public static ShoppingAddressRequestManager with() {
        return new ShoppingAddressRequestManager();
    }

    public void onRefreshData(Context context,OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();

        // A fixed equality filter; onLoadMore sets the same one, so every page comes from the same
        // filtered list.
        builder.addEqual("status", "0");
        builder.setCurrent(1);

        String json = builder.build().toJson();
        HttpUtils
                .with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_SHOPPING_ADDRESS_PAGE)
                .enqueue(new CommonHttpCallback<ShoppingAddressListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(ShoppingAddressListPageEntity result) {
                        super.serviceSuccessResult(result);
                        // No data: the listener gets a null list and noMore, which stops further
                        // load-more requests.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(result.getData().getRecords());
                        // noMore once current >= pages, e.g. current 2 with pages 2; also when
                        // pages is 0 and current is 1.
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShoppingAddressListPageEntity result) {
                        super.serviceFailedResult(result);
                        // A failed refresh is reported as onRefreshFailed, not as empty data.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * pageNum is the page to fetch and is also echoed to the listener when the response has no
     * data.
     */
    public void onLoadMore(Context context, int pageNum, OnListDataRefresh onListDataRefresh) {

        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();

        // Must match the refresh filter, or later pages would come from a different set than page
        // 1.
        builder.addEqual("status", "0");
        builder.setCurrent(pageNum);

        String json = builder.build().toJson();
        HttpUtils
                .with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_SHOPPING_ADDRESS_PAGE)
                .enqueue(new CommonHttpCallback<ShoppingAddressListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(ShoppingAddressListPageEntity result) {
                        super.serviceSuccessResult(result);
                        // No current page came back, so the requested pageNum is reported instead.
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null,pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        // Passes the server's current page rather than pageNum, so the listener
                        // follows what was actually returned.
                        onListDataRefresh.onMoreData(result.getData().getRecords(),result.getData().getCurrent());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShoppingAddressListPageEntity result) {
                        super.serviceFailedResult(result);
                        // A failed page load is reported as onMoreFailed, so the listener can keep
                        // the pages already shown.
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
}
