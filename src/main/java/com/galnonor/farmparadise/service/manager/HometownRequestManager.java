/*
 * Builds paged list requests for the hometown contact list and for a user search, sends them
 * through HttpUtils, and turns each reply into calls on an OnListDataRefreshContainCount listener.
 * Four methods post a JSON filter built with HttpJsonBuilder to URL_HOMETOWN_PAGE, each limited to
 * status 0 and to the village of the logged-in user. The two search methods instead post plain
 * form parameters to BASE_HOMETOWN_GET_USER. The methods come in three pairs: a refresh that asks
 * for page 1 and reports the total count, and a load-more that asks for a given page and reports
 * which page arrived. No state is kept between calls, so the caller must track which page to ask
 * for next.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefreshContainCount;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HometownPageListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.UserListPageEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 故乡通讯列表
 */
public class HometownRequestManager {

    public HometownRequestManager() {

    }

    /**
     * Returns a fresh instance on every call; the class holds no fields, so any instance behaves
     * the same.
     */
    public static HometownRequestManager with() {
        return new HometownRequestManager();
    }

    /**
     * Requests page 1 of the village's status-0 entries and gives the listener the records, the
     * total count and, when that page is the last, a noMore signal; a failed reply calls
     * onRefreshFailed instead.
     */
    public void onRefreshData(Context context, final OnListDataRefreshContainCount onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addEqual("status", "0");
        // The village id is read from the logged-in user at call time and sent as a decimal
        // string; getVillage() must return a non-null village, because getId() is called on it
        // directly.
        builder.addEqual("villageId",
                "" + LoginUserManager.getInstance().getVillage().getId());
        // Page numbers start at 1; the load-more methods pass the caller's page number here
        // instead.
        builder.setCurrent(1);
        String json = builder.build().toJson();

        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_HOMETOWN_PAGE)
                .enqueue(new CommonHttpCallback<HometownPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(HometownPageListEntity result) {
                        super.serviceSuccessResult(result);
                        // With no data object the listener still gets a full reset: a null list,
                        // noMore so paging stops, and a count of 0.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            onListDataRefresh.onCount(0);
                        } else {
                            // The count is sent before the records, so a listener that stores it
                            // already holds the new total while handling onRefreshResult.
                            onListDataRefresh.onCount(result.getData().getTotal());

                            onListDataRefresh.onRefreshResult(result.getData().getRecords());
                            // Paging ends when the returned page is at or past the page count,
                            // e.g. current 3 with pages 3 calls noMore, and so does an empty
                            // result with current 1 and pages 0.
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(HometownPageListEntity result) {
                        super.serviceFailedResult(result);
                        // Only the listener's failure hook is called; no records, count or noMore
                        // are sent.
                        onListDataRefresh.onRefreshFailed();
                    }
                });

    }

    /**
     * Requests page pageNum with the same status and village filters as onRefreshData and passes
     * the records to onMoreData; no count is reported on this path.
     */
    public void onLoadMore(Context context, final int pageNum, final OnListDataRefreshContainCount onListDataRefresh) {

        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addEqual("status", "0");
        builder.addEqual("villageId",
                "" + LoginUserManager.getInstance().getVillage().getId());
        builder.setCurrent(pageNum);
        String json = builder.build().toJson();

        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_HOMETOWN_PAGE)
                .enqueue(new CommonHttpCallback<HometownPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(HometownPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            // Without data the requested pageNum is echoed back, so the listener
                            // still learns which page the empty reply answers.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                        } else {
                            // Here the page number comes from the server's reply rather than from
                            // pageNum; if the two differ, the listener receives the server's
                            // value.
                            onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(HometownPageListEntity result) {
                        super.serviceFailedResult(result);
                        // A failed page load goes to onMoreFailed, which keeps it apart from a
                        // failed refresh.
                        onListDataRefresh.onMoreFailed();
                    }
                });

    }

    /**
     * Works like onRefreshData but adds a not-in filter on userId, so the given user ids are left
     * out of page 1; userIds is handed to the builder as one string, in the form the builder
     * expects.
     */
    public void onRefreshDataNoIn(Context context, String userIds, final OnListDataRefreshContainCount onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addEqual("status", "0");
        builder.addEqual("villageId",
                "" + LoginUserManager.getInstance().getVillage().getId());
        builder.addNotIn("userId", userIds);
        builder.setCurrent(1);
        String json = builder.build().toJson();

        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_HOMETOWN_PAGE)
                .enqueue(new CommonHttpCallback<HometownPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(HometownPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            onListDataRefresh.onCount(0);
                        } else {
                            onListDataRefresh.onCount(result.getData().getTotal());

                            onListDataRefresh.onRefreshResult(result.getData().getRecords());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(HometownPageListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Load-more partner of onRefreshDataNoIn; it must receive the same userIds string so that
     * later pages exclude the same users as page 1.
     */
    public void onLoadMoreNoIn(Context context,String userIds, final int pageNum, final OnListDataRefreshContainCount onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addEqual("status", "0");
        builder.addEqual("villageId",
                "" + LoginUserManager.getInstance().getVillage().getId());
        builder.addNotIn("userId", userIds);
        builder.setCurrent(pageNum);
        String json = builder.build().toJson();

        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_HOMETOWN_PAGE)
                .enqueue(new CommonHttpCallback<HometownPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(HometownPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(HometownPageListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }

    /**
     * Searches users on a separate endpoint with form parameters instead of a JSON filter and
     * reads the reply as UserListPageEntity; the reply handling matches onRefreshData, including
     * the count.
     */
    public void onRefreshDataSearch(Context context, long villageId, String searchStr, final OnListDataRefreshContainCount onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        // A villageId of -1 drops the village filter entirely; any other value, 0 included, is
        // sent.
        if (villageId != -1L) {//村id
            map.put("villageId", villageId);
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves out the nickName
        // filter and the search runs without a name.
        if (!TextUtils.isEmpty(searchStr)) {
            map.put("nickName", searchStr);
        }

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.BASE_HOMETOWN_GET_USER)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            onListDataRefresh.onCount(0);
                        } else {
                            onListDataRefresh.onCount(result.getData().getTotal());

                            onListDataRefresh.onRefreshResult(result.getData().getRecords());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onRefreshFailed();
                    }
                });

    }

    /**
     * Fetches page pageNum of the same search; callers must pass the villageId and searchStr used
     * for the refresh, or the pages come from a different result set.
     */
    public void onLoadMoreSearch(Context context, long villageId, String searchStr, final int pageNum, final OnListDataRefreshContainCount onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNum);
        if (villageId != -1L) {//村id
            map.put("villageId", villageId);
        }
        if (!TextUtils.isEmpty(searchStr)) {
            map.put("nickName", searchStr);
        }

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.BASE_HOMETOWN_GET_USER)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onMoreFailed();
                    }
                });

    }
}
