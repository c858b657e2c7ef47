/*
 * Pages browsing-history records out of BrowsingHistoryUtils and reports them right away, on the
 * calling thread, through OnListDataRefresh. Paging stops when a page holds fewer rows than
 * pageSize.
 */
package com.galnonor.farmparadise.service.manager;

import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;

import java.util.List;

public class BrowseHistoryRequestManager {

    public static BrowseHistoryRequestManager with(){return new BrowseHistoryRequestManager();}

    /**
     * Always starts at offset 0; an exception is only logged and then handled like an empty
     * result.
     */
    public void onRefreshData(int uid, int pageSize , OnListDataRefresh onListDataRefresh){
        List<BrowsingHistoryData> allData = null;
        try{
            allData = BrowsingHistoryUtils.getAllData(uid, 0, pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (allData == null || allData.isEmpty()) {
            onListDataRefresh.onRefreshResult(null);
            onListDataRefresh.noMore();
            return;
        }
        onListDataRefresh.onRefreshResult(allData);
        // With pageSize 20, 12 rows fire noMore and 20 rows do not.
        if (allData.size() < pageSize) {
            onListDataRefresh.noMore();
        }
    }

    public void onLoadMore(int uid, int offset, int pageSize , OnListDataRefresh onListDataRefresh){
        List<BrowsingHistoryData> allData = BrowsingHistoryUtils.getAllData(uid, offset, pageSize);
        if (allData.isEmpty()) {
            onListDataRefresh.onMoreData(null, offset );
            onListDataRefresh.noMore();
            return;
        }
        // The value passed on is offset plus one, so offset 20 reports 21.
        onListDataRefresh.onMoreData(allData, offset + 1);
        if (allData.size() < pageSize) {
            onListDataRefresh.noMore();
        }
    }
}
