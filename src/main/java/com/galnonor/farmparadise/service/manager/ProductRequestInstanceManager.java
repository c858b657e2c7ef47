/*
 * Keeps one shared instance that fetches commodity details in a single batch for the ids waiting
 * in the inherited queue. Each returned commodity is stored in the inherited map under its id, and
 * then every registered load listener is notified. This class only sends the id list and merges
 * the response; the inherited base class decides when requestData runs.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.CommodityListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class ProductRequestInstanceManager extends DataRequestBaseInstanceManager<Commodity> {
    private static volatile ProductRequestInstanceManager instance;

    /**
     * Double-checked locking on the volatile field ensures concurrent first calls create only one
     * instance.
     */
    public static ProductRequestInstanceManager getInstance() {
        if (instance == null) {
            synchronized (ProductRequestInstanceManager.class) {
                if (instance == null) {
                    instance = new ProductRequestInstanceManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void requestData(Context context) {
        // Joins the waiting ids with commas, so one request covers the whole batch.
        String ids = StringUtils.setToString(waitRequestIds, ",");
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addIn("id", ids);
        String json = builder.build().toJson();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_COMMODITY_LIST).setJson(json).enqueue(new CommonHttpCallback<CommodityListEntity>() {
            @Override
            public void serviceSuccessResult(CommodityListEntity data) {
                // A null response or body returns early, which leaves the ids queued and the
                // listeners uncalled.
                if (data == null || data.getData() == null) {
                    return;
                }
                for (Commodity commodity : data.getData()) {
                    map.put(commodity.getId(), commodity);
                    // The id is removed in its string form under the shared lock, while map.put
                    // runs outside the lock. Any id the server did not return stays in the wait
                    // list.
                    synchronized (lock) {
                        waitRequestIds.remove("" + commodity.getId());
                    }
                }
                // Listeners are called once per response, after every returned commodity has been
                // stored, so they can read the map right away.
                for (OnLoadDataListener listener : onLoadVillageListeners) {
                    listener.onLoadSuccess();
                }
            }

            // On failure nothing happens, so the ids stay waiting and no listener is called.
            @Override
            public void serviceFailedResult(CommodityListEntity data) {

            }
        });
    }
}
