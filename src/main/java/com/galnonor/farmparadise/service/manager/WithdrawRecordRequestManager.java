/*
 * Loads the signed-in user's withdrawal orders page by page and forwards each result to an
 * OnListDataRefresh. onRefreshData always asks for page 1, and onLoadMore asks for a page given by
 * the caller. Both build a JSON query filtered on the current userId from LoginUserManager and
 * post it to the same page endpoint. After each successful page, noMore is signalled once the
 * server's current page reaches its page count. No state is kept between calls, and with() returns
 * a fresh instance each time.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.WithdrawOrderListPageEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class WithdrawRecordRequestManager {
    public static WithdrawRecordRequestManager with() {
        return new WithdrawRecordRequestManager();
    }

    public void onRefreshData(Context context, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        // The user id is read at request time, so a logged-in user must exist when this is called;
        // the filter limits results to that user's orders.
        builder.addEqual("userId", LoginUserManager.getInstance().getLoginUser().getUserId() + "");
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_WITHDRAW_ORDER_PAGE)
                .enqueue(new CommonHttpCallback<WithdrawOrderListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(WithdrawOrderListPageEntity entity) {
                        super.serviceSuccessResult(entity);
                        // A reply with no data block counts as an empty refresh and closes paging,
                        // instead of being treated as a failure.
                        if (entity.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                        // For example, current 2 of 2 pages calls noMore, while current 1 of 2
                        // pages leaves further loads allowed.
                        if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(WithdrawOrderListPageEntity entity) {
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Same query as onRefreshData except for the page number; neither method sets a page size.
     */
    public void onLoadMore(Context context, int pageNum, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(pageNum);
        builder.addEqual("userId", LoginUserManager.getInstance().getLoginUser().getUserId() + "");
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_WITHDRAW_ORDER_PAGE)
                .enqueue(new CommonHttpCallback<WithdrawOrderListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(WithdrawOrderListPageEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() == null) {
                            // The requested pageNum is echoed back because there is no server page
                            // number to report.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        // Reports the server's current page rather than pageNum, so the caller's
                        // page counter follows the reply.
                        onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                        if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(WithdrawOrderListPageEntity entity) {
                        // The default failure handling runs before onMoreFailed, so the listener
                        // is notified after it.
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
}
