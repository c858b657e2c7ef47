/*
 * Wraps the server calls behind the attention endpoints: reading the relation between two ids,
 * adding an attention record, and paging the person, village and support lists. Each request
 * method builds a request, enqueues it through HttpUtils and answers only through the listener it
 * was given, so results arrive later on a callback and nothing is returned. The list methods come
 * in pairs: a refresh that asks for page 1 and a load-more that asks for a caller-supplied page.
 * Both kinds tell the OnListDataRefresh to stop paging once the server's current page reaches its
 * page count. The class keeps no state between calls.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.AttentionEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.UserListPageEntity;
import com.galnonor.farmparadise.service.entity.VillageListPageEntity;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class AttentionRequestManager {

    /**
     * Returns a new instance on each call; the class has no fields, so any instance behaves the
     * same.
     */
    public static AttentionRequestManager with() {
        return new AttentionRequestManager();
    }

    public AttentionRequestManager(){}

    /**
     * 获取被关注人
     */
    public void attentionRelationship(Context context, long accordId, long passivityId, int type, OnAttentionListener onAttentionaddListener){
        // The three ids are added through addEqual as strings, so accordId 5 and passivityId 9 are
        // sent as "5" and "9" inside the JSON body.
        HttpJsonBuilder httpJsonBuilder = new HttpJsonBuilder.Builder()
                .addEqual("accordId",""+accordId).addEqual("passivityId",""+passivityId)
                .addEqual("type",""+type)
                .build();
        String json = httpJsonBuilder.toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_ATTENTION_GET)
                .setJson(json).enqueue(new CommonHttpCallback<AttentionEntity>() {
            @Override
            public void serviceSuccessResult(AttentionEntity o) {
                // The listener is dereferenced without a null check, so a caller must pass one; it
                // receives the decoded AttentionEntity unchanged.
                onAttentionaddListener.onAttentionRelationship(o);
            }

            @Override
            public void serviceFailedResult(AttentionEntity attentionEntity) {
                // The base class handling runs first, and only then is the listener told that the
                // lookup failed; the failed entity itself is not passed on.
                super.serviceFailedResult(attentionEntity);
                onAttentionaddListener.onAttentionRelationshipFailed();
            }
        });
    }

    public void add(Context context, Attention attention, OnAttentionAddListener onAttentionAddListener){
        // The whole Attention object is serialized with Gson instead of HttpJsonBuilder, so its
        // own field names become the JSON keys.
        String s = new Gson().toJson(attention);
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_ATTENTION_NEW_ADD)
                .setJson(s).enqueue(new CommonHttpCallback<HttpResultForId>() {
            @Override
            public void serviceSuccessResult(HttpResultForId o) {
                // The returned HttpResultForId is not read; the listener learns only that the add
                // succeeded.
                onAttentionAddListener.onAttentionAdd();
            }

            @Override
            public void serviceFailedResult(HttpResultForId httpResultForId) {
                super.serviceFailedResult(httpResultForId);
                onAttentionAddListener.onAttentionAddFailed();
            }
        });
    }

    public interface OnAttentionAddListener{
        void onAttentionAdd();
        void onAttentionAddFailed();
    }

    public interface OnAttentionListener{
        void onAttentionRelationship(AttentionEntity attentionEntity);
        void onAttentionRelationshipFailed();
    }

    /**
     * Asks for page 1 of the person list as form parameters through doPost and addParams, not as a
     * JSON body like the two methods above.
     */
    public void onRefreshDataPerson(Context context, OnListDataRefresh onListDataRefresh){
        Map<String,Object> map = new HashMap<>();
        map.put("current",1);
        HttpUtils.with(context).doPost().addParams(map)
                .url(HttpApiConstant.URL_ATTENTION_GET_PERSON)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity o) {
                        super.serviceSuccessResult(o);
                        // A missing data block is reported as a null list followed by noMore, so
                        // the caller both clears its list and stops paging.
                        if (o.getData() == null){
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(o.getData().getRecords());
                        // Paging ends once the server's current page reaches its page count:
                        // current 3 of 3 pages fires noMore, current 2 of 3 does not, and a reply
                        // with 0 pages also ends paging on page 1.
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity userListPageEntity) {
                        super.serviceFailedResult(userListPageEntity);
                        // A failed refresh goes to onRefreshFailed, kept apart from onMoreFailed,
                        // which the load-more methods use.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }
    /**
     * pageNum is sent as current without change, so the caller decides which page comes next.
     */
    public void onLoadMorePerson(Context context,int pageNum, OnListDataRefresh onListDataRefresh){
        Map<String,Object> map = new HashMap<>();
        map.put("current",pageNum);
        HttpUtils.with(context).doPost().addParams(map)
                .url(HttpApiConstant.URL_ATTENTION_GET_PERSON)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            // With no data there is no server page number, so the requested
                            // pageNum is echoed back.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        // The page number passed on is the server's current value rather than
                        // pageNum, so a caller that advances from it follows the server's
                        // position.
                        onListDataRefresh.onMoreData(o.getData().getRecords(), o.getData().getCurrent());
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity userListPageEntity) {
                        super.serviceFailedResult(userListPageEntity);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }

    /**
     * Same flow as onLoadMorePerson, but against the village endpoint and decoded as
     * VillageListPageEntity.
     */
    public void onLoadMoreVillage(Context context,int pageNum, OnListDataRefresh onListDataRefresh){
        Map<String,Object> map = new HashMap<>();
        map.put("current",pageNum);
        HttpUtils.with(context).doPost().addParams(map)
                .url(HttpApiConstant.URL_ATTENTION_GET_VILLAGE)
                .enqueue(new CommonHttpCallback<VillageListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageListPageEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onMoreData(o.getData().getRecords(),o.getData().getCurrent());
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageListPageEntity villageListPageEntity) {
                        super.serviceFailedResult(villageListPageEntity);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
    /**
     * Village counterpart of onRefreshDataPerson: page 1, with a null list plus noMore when data
     * is absent.
     */
    public void onRefreshDataVillage(Context context, OnListDataRefresh onListDataRefresh){
        Map<String,Object> map = new HashMap<>();
        map.put("current",1);
        HttpUtils.with(context).doPost().addParams(map)
                .url(HttpApiConstant.URL_ATTENTION_GET_VILLAGE)
                .enqueue(new CommonHttpCallback<VillageListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageListPageEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(o.getData().getRecords());
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageListPageEntity villageListPageEntity) {
                        super.serviceFailedResult(villageListPageEntity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Refresh for the URL_ATTENTION_GET_SUPPORT list, with the same null-data and last-page rules
     * as the other refresh methods.
     */
    public void onRefreshDataFansPerson(Context context, OnListDataRefresh onListDataRefresh){
        Map<String,Object> map = new HashMap<>();
        map.put("current",1);
        HttpUtils.with(context).doPost().addParams(map)
                .url(HttpApiConstant.URL_ATTENTION_GET_SUPPORT)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(o.getData().getRecords());
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity userListPageEntity) {
                        super.serviceFailedResult(userListPageEntity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }
    /**
     * Load-more for the same endpoint; a null data block returns the requested pageNum together
     * with noMore.
     */
    public void onLoadMoreFansPerson(Context context,int pageNum, OnListDataRefresh onListDataRefresh){
        Map<String,Object> map = new HashMap<>();
        map.put("current",pageNum);
        HttpUtils.with(context).doPost().addParams(map)
                .url(HttpApiConstant.URL_ATTENTION_GET_SUPPORT)
                .enqueue(new CommonHttpCallback<UserListPageEntity>() {
                    @Override
                    public void serviceSuccessResult(UserListPageEntity o) {
                        super.serviceSuccessResult(o);
                        if (o.getData() == null){
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onMoreData(o.getData().getRecords(), o.getData().getCurrent());
                        if (o.getData().getCurrent() >= o.getData()
                                .getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(UserListPageEntity userListPageEntity) {
                        super.serviceFailedResult(userListPageEntity);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }
}
