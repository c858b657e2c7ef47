/*
 * Loads paged evaluation lists through two endpoints. URL_EVALUATE_PAGE takes form parameters,
 * filtered by id or by issueId and weight. URL_EVALUATE_BASE_PAGE takes JSON bodies, for comments
 * on a target or for evaluations filtered by target, weight and direction. Each query pairs a
 * refresh, which asks for page 1 and reports through onRefreshResult or onRefreshFailed, with a
 * load-more that asks for the caller's page and reports through onMoreData or onMoreFailed. All
 * success handlers share one rule: null data ends paging, otherwise noMore fires once current
 * reaches pages. with() returns a stateless new instance.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.EvaluatePageListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class EvaluateRequestManager {

    public static EvaluateRequestManager with() {
        return new EvaluateRequestManager();
    }

    /**
     * Asks for page 1 filtered by a single id and reports the result as a refresh. No load-more
     * counterpart exists for this query.
     */
    public void getOne(Context context,long id, OnListDataRefresh onListDataRefresh) {
        Map<String,Object> param = new HashMap<>();
        param.put("current",1);
        param.put("id",id);
        HttpUtils.with(context).doPost().addParams(param)
                .url(HttpApiConstant.URL_EVALUATE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                // With no data block, the refresh reports null and ends paging.
                if (entity.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                // Example: current 2 with pages 5 keeps paging open, and current 5 with pages 5
                // calls noMore.
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * Page 1 of evaluations filtered by issueId and weight, sent as form parameters.
     */
    public void onRefreshData(Context context, long issueId, int weight, OnListDataRefresh onListDataRefresh) {
        Map<String,Object> param = new HashMap<>();
        param.put("current",1);
        param.put("issueId", issueId);
        param.put("weight", weight);
        // Logs the parameter map as JSON under the tag "test" at error level before the request is
        // sent.
        Log.e("test",new Gson().toJson(param));
        HttpUtils.with(context).doPost().addParams(param)
                .url(HttpApiConstant.URL_EVALUATE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * Must be given the same issueId and weight as the refresh, so the later pages belong to the
     * same list.
     */
    public void onLoadMore(Context context, long issueId, int pageNum, int weight, OnListDataRefresh onListDataRefresh) {
        Map<String,Object> param = new HashMap<>();
        param.put("current",pageNum);
        param.put("issueId", issueId);
        param.put("weight", weight);
        HttpUtils.with(context).doPost().addParams(param)
                .url(HttpApiConstant.URL_EVALUATE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    // With no data block, the requested pageNum is echoed back because the server
                    // gave no current page.
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onMoreFailed();
            }
        });
    }

    /**
     * Comments on a target: filters fastTarget equal to targetId with weight fixed at "1", ordered
     * by id ascending. Load-more pages therefore continue in increasing id order.
     */
    public void onRefreshDataComment(Context context, long targetId, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        builder.addEqual("fastTarget", "" + targetId);
        builder.addEqual("weight", "1");
        builder.addOrder("id", "asc");
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_EVALUATE_BASE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * Repeats the refresh's filter and id-ascending order, so page pageNum continues the same
     * sequence.
     */
    public void onLoadMoreComment(Context context, long targetId, int pageNum, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(pageNum);
        builder.addEqual("fastTarget", "" + targetId);
        builder.addEqual("weight", "1");
        builder.addOrder("id", "asc");
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_EVALUATE_BASE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                    return;
                }
                // Reports the server's current page rather than pageNum, so the caller's next
                // request follows what was actually returned.
                onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onMoreFailed();
            }
        });
    }

    /**
     * targetId -1 means no target filter, and a null or empty direction adds no direction filter.
     * Here direction is added as an "in" condition, and weight is always sent.
     */
    public void onRefreshDataProduct(Context context, long targetId, int weight, String direction, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        // Example: targetId -1, weight 2 and direction "" give a body with current 1 and only
        // weight "2" as a condition.
        if (targetId != -1) {
            builder.addEqual("targetId", "" + targetId);
        }
        if (!TextUtils.isEmpty(direction)) {
            builder.addIn("direction", "" + direction);
        }
        builder.addEqual("weight", "" + weight);
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_EVALUATE_BASE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * Same optional filters as the refresh, with page pageNum. Here direction is added as an
     * equality condition.
     */
    public void onLoadMoreProduct(Context context, long targetId, int weight, String direction, int pageNum, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(pageNum);
        builder.addEqual("weight", "" + weight);
        if (targetId != -1) {
            builder.addEqual("targetId", "" + targetId);
        }
        if (!TextUtils.isEmpty(direction)) {
            builder.addEqual("direction", "" + direction);
        }

        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json)
                .url(HttpApiConstant.URL_EVALUATE_BASE_PAGE).enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
            @Override
            public void serviceSuccessResult(EvaluatePageListEntity entity) {
                super.serviceSuccessResult(entity);
                if (entity.getData() == null) {
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                    return;
                }
                onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                // Paging ends once the returned page is at or past the last page, for example
                // current 4 with pages 4.
                if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                    onListDataRefresh.noMore();
                }
            }

            @Override
            public void serviceFailedResult(EvaluatePageListEntity entity) {
                super.serviceFailedResult(entity);
                onListDataRefresh.onMoreFailed();
            }
        });
    }
}
