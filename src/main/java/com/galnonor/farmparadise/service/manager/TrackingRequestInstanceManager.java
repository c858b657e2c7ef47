/*
 * Fetches shipment tracking records in batches. The order ids queued in the base class's
 * waitRequestIds are sent as one JSON "in" filter on orderId. Each returned Tracking is cached in
 * the shared map under its order id and removed from the pending set, and then every registered
 * listener is told to reload. A failed request does nothing, so its ids stay pending.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.Tracking;
import com.galnonor.farmparadise.service.entity.TrackingListEntity;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class TrackingRequestInstanceManager  extends DataRequestBaseInstanceManager<Tracking> {
    private static volatile TrackingRequestInstanceManager instance;
    /**
     * Double-checked locking on a volatile field gives one shared cache and pending set for
     * tracking data.
     */
    public static TrackingRequestInstanceManager getInstance() {
        if (instance == null) {
            synchronized (TrackingRequestInstanceManager.class) {
                if (instance == null) {
                    instance = new TrackingRequestInstanceManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void requestData(Context context) {
        // All pending ids go out in one request as a single string, with "," passed as the
        // separator.
        String ids = StringUtils.setToString(waitRequestIds, ",");
        HttpJsonBuilder builder=new HttpJsonBuilder.Builder().addIn("orderId",ids).build();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_TRACKING_LIST).setJson(builder.toJson()).enqueue(new CommonHttpCallback<TrackingListEntity>() {
            @Override
            public void serviceSuccessResult(TrackingListEntity result) {

                if (result != null) {
                    if (result.getData() != null) {
                        for (Tracking entity : result.getData()) {
                            map.put(entity.getOrderId(), entity);

                            synchronized (lock){
                                // Pending ids are held as strings, so the numeric order id is
                                // turned into text before removal. An id the server does not
                                // return stays pending and is sent again with the next batch.
                                waitRequestIds.remove(entity.getOrderId()+ "");
                            }
                        }
                    }
                    // Listeners are notified whenever the response object is non-null, even when
                    // it has no data, so callers still refresh after an empty answer.
                    for (OnLoadDataListener listener : onLoadVillageListeners) {
                        listener.onLoadSuccess();
                    }
                }

            }

            @Override
            public void serviceFailedResult(TrackingListEntity result) {

            }
        });
    }
}
