/*
 * Queries commodities in three ways: paged, filtered listings posted as JSON to the commodity page
 * endpoint; paged keyword search posted as form parameters to the index search endpoint; and the
 * whole commodity type list. The paged methods come in refresh and load-more pairs that feed an
 * OnListDataRefresh listener. Refresh always asks for page 1 and reports through onRefreshResult
 * or onRefreshFailed, while load-more asks for a page the caller supplies and reports through
 * onMoreData or onMoreFailed. Each calls noMore once the last page has arrived. The type list
 * comes back through the nested OnProductTypeList callback, and no state is kept between calls.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.CommodityPageListEntity;
import com.galnonor.farmparadise.service.entity.CommodityType;
import com.galnonor.farmparadise.service.entity.CommodityTypeListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductRequestManager {

    /**
     * Each call returns a new instance; the class has no fields, so any instance behaves the same.
     */
    public static ProductRequestManager with() {
        return new ProductRequestManager();
    }

    /**
     * The numeric filters use -1, and commodityTypeId uses null or empty, to mean no filter. For
     * example, shop 5, villageId -1 and tradeType 2 produce only the shopId and tradeType
     * conditions.
     */
    public void onRefreshData(Context context, long shop, String commodityTypeId, long villageId, long user, int tradeType, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        if (shop != -1) {
            builder.addEqual("shopId", "" + shop);
        }
        if (!TextUtils.isEmpty(commodityTypeId)) {
            builder.addEqual("commodityTypeId", "" + commodityTypeId);
        }
        if (villageId != -1) {
            builder.addEqual("villageId", "" + villageId);
        }
        if (user != -1) {
            builder.addEqual("userId", "" + user);
        }
        if (tradeType != -1) {
            builder.addEqual("tradeType", "" + tradeType);
        }
        // Status "0" is added on every call, here and in onLoadMore, so callers cannot list
        // commodities with any other status.
        builder.addEqual("status", "0");
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json).url(HttpApiConstant.URL_COMMODITY_PAGE).enqueue(new CommonHttpCallback<CommodityPageListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityPageListEntity data) {
                super.serviceSuccessResult(data);
                // A missing page body is reported as a null list and also ends paging.
                if (data.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                } else {
                    onListDataRefresh.onRefreshResult(data.getData().getRecords());
                    // Paging ends when the current page reaches the page count. For example,
                    // current 2 of 5 pages leaves more to load, while 5 of 5 calls noMore.
                    if (data.getData().getCurrent() >= data.getData().getPages()) {
                        onListDataRefresh.noMore();
                    }
                }
            }

            @Override
            public void serviceFailedResult(CommodityPageListEntity data) {
                super.serviceFailedResult(data);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * In this signature pageNum comes second, right after shop, unlike the order in onRefreshData.
     * The filters are the same, so pass the same values as the refresh to keep the pages of one
     * list consistent.
     */
    public void onLoadMore(Context context, long shop, int pageNum, String commodityTypeId, long villageId, long user, int tradeType, OnListDataRefresh onListDataRefresh) {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(pageNum);
        if (shop != -1) {
            builder.addEqual("shopId", "" + shop);
        }
        if (!TextUtils.isEmpty(commodityTypeId)) {
            builder.addEqual("commodityTypeId", "" + commodityTypeId);
        }
        if (villageId != -1) {
            builder.addEqual("villageId", "" + villageId);
        }
        if (user != -1) {
            builder.addEqual("userId", "" + user);
        }
        if (tradeType != -1) {
            builder.addEqual("tradeType", "" + tradeType);
        }
        builder.addEqual("status", "0");
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().setJson(json).url(HttpApiConstant.URL_COMMODITY_PAGE).enqueue(new CommonHttpCallback<CommodityPageListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityPageListEntity data) {
                super.serviceSuccessResult(data);
                if (data.getData() == null) {
                    // With no body, the requested pageNum is echoed back because the server gave
                    // no page number.
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                } else {
                    // Reports the server's current page, which the caller can use to choose the
                    // next page to request.
                    onListDataRefresh.onMoreData(data.getData().getRecords(), data.getData().getCurrent());
                    if (data.getData().getCurrent() >= data.getData().getPages()) {
                        onListDataRefresh.noMore();
                    }
                }
            }

            @Override
            public void serviceFailedResult(CommodityPageListEntity data) {
                super.serviceFailedResult(data);
                onListDataRefresh.onMoreFailed();
            }
        });
    }

    /**
     * Search sends form parameters instead of a built JSON query, with type fixed at 0 and current
     * at 1. The content is passed as given, and nothing is skipped when it is null or empty.
     */
    public void onRefreshDataSearch(Context context, String content, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", 1);
        map.put("content", content);
        map.put("type", 0);
        HttpUtils.with(context).doPost().addParams(map).url(HttpApiConstant.URL_INDEX_SEARCH).enqueue(new CommonHttpCallback<CommodityPageListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityPageListEntity data) {
                super.serviceSuccessResult(data);
                // Null and last-page handling here matches the paged listing methods.
                if (data.getData() == null) {
                    onListDataRefresh.onRefreshResult(null);
                    onListDataRefresh.noMore();
                } else {
                    onListDataRefresh.onRefreshResult(data.getData().getRecords());
                    if (data.getData().getCurrent() >= data.getData().getPages()) {
                        onListDataRefresh.noMore();
                    }
                }
            }

            @Override
            public void serviceFailedResult(CommodityPageListEntity data) {
                super.serviceFailedResult(data);
                onListDataRefresh.onRefreshFailed();
            }
        });
    }

    /**
     * Continues a search from onRefreshDataSearch; pass the same content so the pages belong to
     * the same result set.
     */
    public void onLoadMoreSearch(Context context, int pageNum, String content, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", pageNum);
        map.put("content", content);
        map.put("type", 0);
        HttpUtils.with(context).doPost().addParams(map).url(HttpApiConstant.URL_INDEX_SEARCH).enqueue(new CommonHttpCallback<CommodityPageListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityPageListEntity data) {
                super.serviceSuccessResult(data);
                if (data.getData() == null) {
                    // With no body, the requested pageNum is echoed back.
                    onListDataRefresh.onMoreData(null, pageNum);
                    onListDataRefresh.noMore();
                } else {
                    // Reports the server's current page, so the next load-more can build on it.
                    onListDataRefresh.onMoreData(data.getData().getRecords(), data.getData().getCurrent());
                    if (data.getData().getCurrent() >= data.getData().getPages()) {
                        onListDataRefresh.noMore();
                    }
                }
            }

            @Override
            public void serviceFailedResult(CommodityPageListEntity data) {
                super.serviceFailedResult(data);
                onListDataRefresh.onMoreFailed();
            }
        });
    }


    /**
     * Requests every commodity type with status "0". The listener is called once per response: on
     * success with the body's data, which may itself be null, and on failure with null.
     */
    public void loadProductTypeList(Context context, OnProductTypeList onProductTypeList){
        String json = new HttpJsonBuilder.Builder().addEqual("status", "0").build().toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_COMMODITY_TYPE_LIST).setJson(json).enqueue(new CommonHttpCallback<CommodityTypeListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityTypeListEntity data) {
                // Unlike the paged methods, this callback does not call the superclass handler
                // before passing the data on.
                onProductTypeList.onProductTypeList(data.getData());
            }

            @Override
            public void serviceFailedResult(CommodityTypeListEntity data) {
                onProductTypeList.onProductTypeList(null);
            }
        });
    }

    /**
     * A null list means either the request failed or the response carried no data.
     */
    public interface OnProductTypeList{
        void onProductTypeList(List<CommodityType> list);
    }

}
