/*
 * Sends village-related requests through HttpUtils and turns each server reply into calls on a
 * listener that the caller supplies. loadVillageRes and loadVillage post a JSON query built with
 * HttpJsonBuilder and report to an OnVillageLoadListener. The two search methods post form
 * parameters and feed an OnListDataRefresh, first with page 1 and then with a page number from the
 * caller. Every request is enqueued, so results arrive later through CommonHttpCallback overrides
 * rather than as return values. Instances hold no fields, so each with() call simply returns a
 * new, independent manager.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.VillageData;
import com.galnonor.farmparadise.service.entity.VillageListPageEntity;
import com.galnonor.farmparadise.service.entity.VillageRes;
import com.galnonor.farmparadise.service.entity.VillageResListPageEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class VillageRequestManager {
    public static VillageRequestManager with() {
        return new VillageRequestManager();
    }

    /**
     * Callback set shared by both single-item loads: loadVillageRes reports through onVillageRes
     * or onVillageResFailed, and loadVillage through onVillage or onVillageFailed. Implementers
     * must treat a null argument to onVillageRes as "no record", not as a failure.
     */
    public interface OnVillageLoadListener {
        void onVillageRes(VillageRes res);

        void onVillage(VillageData villageData);

        void onVillageFailed();

        void onVillageResFailed();
    }

    /**
     * Fetches at most one resource record for the village by asking for page 1 with size 1,
     * filtered on villageId equality; the id is turned into a string by concatenation before it is
     * added as a filter.
     */
    public void loadVillageRes(Context context, long villageId, OnVillageLoadListener onVillageLoadListener) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setSize(1);
        builder.setCurrent(1);
        builder.addEqual("villageId", villageId + "");
        HttpJsonBuilder httpJsonBuilder = builder.build();
        String json = httpJsonBuilder.toJson();

        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_VILLAGE_RES_PAGE)
                .setJson(json)
                .enqueue(new CommonHttpCallback<VillageResListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageResListPageEntity entity) {
                        // A missing data block, a missing record list or an empty list all become
                        // onVillageRes(null), so callers see "nothing found" the same way in each
                        // case; otherwise only the first record is passed on.
                        if (entity.getData() == null || entity.getData().getRecords() == null
                                || entity.getData().getRecords().isEmpty()) {
                            onVillageLoadListener.onVillageRes(null);
                        } else {
                            onVillageLoadListener.onVillageRes(entity.getData().getRecords().get(0));
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageResListPageEntity entity) {
                        // The server code "60001" is handled as an empty result rather than an
                        // error: the listener gets onVillageRes(null) and the superclass failure
                        // handling is skipped. Any other failure, including a null entity, runs
                        // the default handling and then onVillageResFailed.
                        if (entity != null && "60001".equals(entity.getCode())) {
                            onVillageLoadListener.onVillageRes(null);
                        } else {
                            super.serviceFailedResult(entity);
                            onVillageLoadListener.onVillageResFailed();
                        }
                    }
                });
    }

    /**
     * Looks up a single village by id equality; unlike loadVillageRes, no page size or page number
     * is set on the builder.
     */
    public void loadVillage(Context context, long id, OnVillageLoadListener onVillageLoadListener) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addEqual("id", id + "");

        HttpJsonBuilder httpJsonBuilder = builder.build();
        String json = httpJsonBuilder.toJson();

        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_VILLAGE_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<VillageData>() {
                    @Override
                    public void serviceSuccessResult(VillageData entity) {
                        // The entity is passed straight through without a null check, so the
                        // listener receives whatever the callback delivered.
                        onVillageLoadListener.onVillage(entity);
                    }

                    @Override
                    public void serviceFailedResult(VillageData entity) {
                        // The shared failure handling runs first, then the listener is notified.
                        super.serviceFailedResult(entity);
                        onVillageLoadListener.onVillageFailed();
                    }
                });
    }

    /**
     * Restarts a search from page 1 using form parameters rather than JSON; "type" is fixed at 1
     * in both search methods.
     */
    public void onRefreshDataSearch(Context context, String content, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("content", content);
        map.put("type", Integer.valueOf(1));
        HttpUtils.with(context).doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_INDEX_SEARCH)
                .enqueue(new CommonHttpCallback<VillageListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageListPageEntity entity) {
                        super.serviceSuccessResult(entity);

                        // A missing data block is reported as a refresh with null records followed
                        // by noMore, so the list stops asking for further pages.
                        if (entity.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(entity.getData().getRecords());

                        // Paging ends when the returned current page reaches the total page count.
                        // For example, current 1 of 1 pages triggers noMore right after the first
                        // refresh, while current 1 of 3 leaves loading open.
                        if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageListPageEntity entity) {
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Fetches the given page of the same search; the caller passes the page number it wants
     * loaded.
     */
    public void onLoadMoreSearch(Context context, String content, int pageNum, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNum);
        map.put("content", content);
        map.put("type", Integer.valueOf(1));
        HttpUtils.with(context).doPost()
                .addParams(map)
                .url(HttpApiConstant.URL_INDEX_SEARCH)
                .enqueue(new CommonHttpCallback<VillageListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageListPageEntity entity) {
                        super.serviceSuccessResult(entity);

                        if (entity.getData() == null) {
                            // With no data block, the requested pageNum is echoed back, since
                            // there is no server page number to report.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        // The page number reported back is the server's current value, not the
                        // requested pageNum, so callers track paging from what the server actually
                        // returned.
                        onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());

                        if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageListPageEntity entity) {
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }

}
