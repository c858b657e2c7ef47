/*
 * Runs a paged user search: each call posts the keyword with search type 2 and a page number to
 * the index search endpoint and reports the outcome to an OnListDataRefresh. The object holds no
 * state, so with() just creates a new one for each call chain.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.UserListPageEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class UserRequestManager {
    public static UserRequestManager with() {
        return new UserRequestManager();
    }
    /**
     * Always asks for page 1. A response without data reports a null list and signals there is no
     * more. Otherwise it hands over the records and signals no more once the current page reaches
     * the page count, for example current 1 and pages 1, or pages 0 when nothing matched.
     */
    public void onRefreshDataSearch(Context context, String keyWord, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("content", keyWord);
        map.put("type", 2);
        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_INDEX_SEARCH)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(result.getData().getRecords());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }

                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity result) {
                        super.serviceFailedResult(result);
                        // A failed first page is reported through onRefreshFailed, so the caller
                        // can tell it apart from a failed next page.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Requests the given page number. It reports back the page number the server returned, or the
     * requested one when the response has no data, so the caller can keep track of which page it
     * is on.
     */
    public void onLoadMoreSearch(Context context, String keyWord, int pageNum, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNum);
        map.put("content", keyWord);
        map.put("type", 2);

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_INDEX_SEARCH)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());

                        // Same end rule as the first page: for example current 3 with pages 3
                        // stops further loading, while current 2 with pages 3 leaves it open.
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }

                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity result) {
                        super.serviceFailedResult(result);
                        // Only onMoreFailed is called, and the caller keeps its page number, so it
                        // can retry the same page.
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
}
