/*
 * Fetches the logged-in user's collected commodities page by page from the collect endpoint.
 * onRefreshData always asks for page 1 and onLoadMore asks for a caller-given page. Both send
 * userId and page in a JSON body and report through OnListDataRefresh. noMore is signalled when no
 * data comes back or when the returned page is at or past the last page. with() returns a new
 * instance each time, and no state is kept between calls.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.CommodityPageListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class CollectRequestManager {

    public static CollectRequestManager with() {
        return new CollectRequestManager();
    }

    public void onRefreshData(Context context, OnListDataRefresh onListDataRefresh) {
        // The user id is read when the call is made and dereferenced directly, so a logged-in user
        // must exist. The id is sent as a string.
        String json = new HttpJsonBuilder.Builder().addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .setCurrent(1).build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_COLLECT_PAGE).enqueue(new CommonHttpCallback<CommodityPageListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityPageListEntity entity) {
                super.serviceSuccessResult(entity);
                // A null data block is treated as an empty list: the refresh result is null and
                // paging ends.
                if (entity.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                // Example: current 3 with pages 3 ends paging. current 1 with pages 0, as for an
                // empty collection, also ends it because 1 >= 0.
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(CommodityPageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * pageNum is the page to fetch. The caller normally passes the last page it received plus one.
     */
    public void onLoadMore(Context context, int pageNum, OnListDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder().addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .setCurrent(pageNum).build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_COLLECT_PAGE).enqueue(new CommonHttpCallback<CommodityPageListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityPageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    // With no data, the requested pageNum is echoed back, because the server gave
                    // no current page.
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                    return;
                }
                // Otherwise the server's current page is reported, so the caller's next request
                // follows what the server actually returned.
                onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(CommodityPageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onMoreFailed();
            }
        });
    }
}
