/*
 * Builds paged issue-list requests from optional filters, posts them as form parameters through
 * HttpUtils, and feeds the replies to an OnListDataRefresh listener. Most filter arguments use -1,
 * and province uses an empty string, to mean "leave this key out", so only the filters that are
 * set reach the server. Requests go to one of two endpoints: URL_ISSUE_PAGE_LIST_ISSUE serves
 * getOne and the refresh and load-more without villageId, and URL_ISSUE_PAGE_LIST serves the
 * overloads that take villageId and issueType. A refresh asks for page 1 and a load-more for a
 * page the caller supplies, so the caller keeps the page number and should repeat its refresh
 * arguments.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.IssueListEntity;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题网络请求
 */
public class IssueFeedRequestManager {

    /**
     * Created when the class loads and returned by every with() call, so all callers share one
     * instance; it holds no other fields.
     */
    static IssueFeedRequestManager manager = new IssueFeedRequestManager();

    public static IssueFeedRequestManager with() {
        return manager;
    }

    /**
     * Fetches page 1 for one issue id and user, with contain fixed at 0, and reports it as a
     * refresh: the records first, then noMore if that page is the last.
     */
    public void getOne(Context context, long id, long userId, final OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("id", id);
        map.put("contain", 0);
        map.put("userId", userId);
        // Logs the request parameters as JSON at error level under the tag "test"; most request
        // builders in this class do the same.
        Log.e("test", new Gson().toJson(map));

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_ISSUE_PAGE_LIST_ISSUE)
                .enqueue(new CommonHttpCallback<IssueListEntity>() {
                    @Override
                    public void serviceSuccessResult(IssueListEntity result) {
                        super.serviceSuccessResult(result);

                        // Without data the listener gets null records and noMore, but no failure
                        // call.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshResult(result.getData().getRecords());
                            // Page 1 counts as the last page when current is at or above pages,
                            // e.g. current 1 with pages 1, or pages 0 for an empty result.
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(IssueListEntity result) {
                        super.serviceFailedResult(result);
                        // A failed request reaches only onRefreshFailed, after the base failure
                        // handling in CommonHttpCallback.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * 刷新数据
     *
     * @param context
     * @param userId
     * @param type
     * @param searchType       搜索类型
     * @param contain          是否携带用户信息
     * @param attentionStatus  关注状态
     * @param province         省份
     * @param onListDataRefresh
     */
    public void onRefreshData(Context context, long userId, int type, int searchType, int contain, int attentionStatus, String province, final OnListDataRefresh onListDataRefresh) {

        // Builds the request for the refresh without villageId; each filter is added only when it
        // differs from its -1 sentinel, so passing -1 for userId sends no userId key at all rather
        // than userId=-1.
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        if (type != -1) {//问题类型
            map.put("type", type);
        }
        if (searchType != -1) {//搜索类型
            map.put("searchType", searchType);
        }
        if (userId != -1L) {//用户id
            map.put("userId", userId);
        }
        // contain is optional here, whereas getOne always sends 0.
        if (contain != -1) {//是否携带用户信息
            map.put("contain", contain);
        }
        if (attentionStatus != -1) {//关注状态
            map.put("attentionStatus", attentionStatus);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one leaves province out.
        if (!TextUtils.isEmpty(province)) {//省份
            map.put("province", province);
        }
        // orderTop is always sent as 1 under the key string "orderTop " with a trailing space; the
        // matching onLoadMore uses the identical string, and the two must stay the same.
        map.put("orderTop ", 1);
        // A page size of 20 is sent only on this refresh; the matching onLoadMore sends no size,
        // so its page size is left to the server.
        map.put("size", 20);
        Log.e("test", new Gson().toJson(map));

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_ISSUE_PAGE_LIST_ISSUE)
                .enqueue(new CommonHttpCallback<IssueListEntity>() {
                    @Override
                    public void serviceSuccessResult(IssueListEntity result) {
                        super.serviceSuccessResult(result);
                        // No data object is treated as an empty list: the listener gets null
                        // records and noMore.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshResult(result.getData().getRecords());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(IssueListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onRefreshFailed();
                    }
                });

    }

    /**
     * 刷新数据
     *
     * @param context
     * @param userId
     * @param type
     * @param searchType          搜索类型
     * @param villageId           村id
     * @param contain             是否携带用户信息
     * @param issueType
     * @param attentionStatus     关注状态
     * @param province            省份
     * @param onListDataRefresh
     */
    public void onRefreshData(Context context, long userId, int type, int searchType, long villageId,
                              int contain, int issueType, int attentionStatus, String province,
                              final OnListDataRefresh onListDataRefresh) {
        // Unlike the overload without villageId, this one sends issueType on every call, even when
        // it is -1, and takes villageId as an extra optional filter; it sets neither orderTop nor
        // size and posts to URL_ISSUE_PAGE_LIST.
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("issueType", issueType);
        if (type != -1) {//问题类型
            map.put("type", type);
        }
        if (searchType != -1) {//搜索类型
            map.put("searchType", searchType);
        }
        if (userId != -1L) {//用户id
            map.put("userId", userId);
        }
        if (villageId != -1L) {//村id
            map.put("villageId", villageId);
        }
        if (contain != -1) {//是否携带用户信息
            map.put("contain", contain);
        }
        if (attentionStatus != -1) {//关注状态
            map.put("attentionStatus", attentionStatus);
        }
        if (!TextUtils.isEmpty(province)) {//省份
            map.put("province", province);
        }
        Log.e("test", new Gson().toJson(map));

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_ISSUE_PAGE_LIST)
                .enqueue(new CommonHttpCallback<IssueListEntity>() {
                    @Override
                    public void serviceSuccessResult(IssueListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshResult(result.getData().getRecords());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(IssueListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Only calls the inherited finalize and adds no behavior of its own.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Load-more partner of the refresh that takes villageId and issueType: it uses the same
     * filters, the same sentinel rules and the same URL_ISSUE_PAGE_LIST, with pageNum as current,
     * and it does not log its parameters.
     */
    public void onLoadMore(Context context,
                           long userId,
                           int type,
                           final int searchType,
                           long villageId,
                           int contain,
                           int issueType,
                           int attentionStatus,
                           String province,
                           final int pageNum,
                           final OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNum);
        map.put("issueType", issueType);
        if (type != -1) {//问题类型
            map.put("type", type);
        }
        if (searchType != -1) {//搜索类型
            map.put("searchType", searchType);
        }
        if (userId != -1L) {//用户id
            map.put("userId", userId);
        }
        if (villageId != -1L) {//村id
            map.put("villageId", villageId);
        }
        if (contain != -1) {//是否携带用户信息
            map.put("contain", contain);
        }
        if (attentionStatus != -1) {//关注状态
            map.put("attentionStatus", attentionStatus);
        }
        if (!TextUtils.isEmpty(province)) {//省份
            map.put("province", province);
        }

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_ISSUE_PAGE_LIST)
                .enqueue(new CommonHttpCallback<IssueListEntity>() {
                    @Override
                    public void serviceSuccessResult(IssueListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            // An empty reply echoes the requested pageNum back and stops paging.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                        } else {
                            // Otherwise the page number reported is the server's current, not
                            // pageNum, and noMore follows once it reaches pages, e.g. current 4
                            // with pages 4.
                            onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());
                            if (result.getData().getCurrent() >= result.getData().getPages()) {
                                //没有更多数据了
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(IssueListEntity result) {
                        super.serviceFailedResult(result);
                        // A failure calls only onMoreFailed; no data and no noMore are sent.
                        onListDataRefresh.onMoreFailed();
                    }
                });

    }

    /**
     * Load-more partner of the refresh without villageId; it posts to URL_ISSUE_PAGE_LIST_ISSUE
     * with the same optional filters and orderTop, and with pageNum as current.
     */
    public void onLoadMore(Context context,
                           long userId,
                           int type,
                           final int searchType,
                           int contain,
                           int attentionStatus,
                           String province,
                           final int pageNum,
                           final OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNum);
        if (type != -1) {//问题类型
            map.put("type", type);
        }
        if (searchType != -1) {//搜索类型
            map.put("searchType", searchType);
        }
        if (userId != -1L) {//用户id
            map.put("userId", userId);
        }
        if (contain != -1) {//是否携带用户信息
            map.put("contain", contain);
        }
        if (attentionStatus != -1) {//关注状态
            map.put("attentionStatus", attentionStatus);
        }
        if (!TextUtils.isEmpty(province)) {//省份
            map.put("province", province);
        }
        // Uses the same "orderTop " key, trailing space included, as the matching refresh.
        map.put("orderTop ", 1);
        Log.e("test", new Gson().toJson(map));

        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_ISSUE_PAGE_LIST_ISSUE)
                .enqueue(new CommonHttpCallback<IssueListEntity>() {
                    @Override
                    public void serviceSuccessResult(IssueListEntity result) {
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
                    public void serviceFailedResult(IssueListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
}
