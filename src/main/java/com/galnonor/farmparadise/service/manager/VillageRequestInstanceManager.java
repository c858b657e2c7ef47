/*
 * Fetches village records in batches. The village ids queued in the base class's waitRequestIds
 * are posted as one JSON "in" filter on id. Each returned Village is cached in the shared map
 * under its id and removed from the pending set, and then every registered listener is notified. A
 * failed request does nothing, so its ids stay pending for a later batch.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.VillageListEntity;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class VillageRequestInstanceManager  extends DataRequestBaseInstanceManager<Village> {
    private static volatile VillageRequestInstanceManager instance;
    /**
     * Double-checked locking on a volatile field gives one shared village cache and pending set.
     */
    public static VillageRequestInstanceManager getInstance() {
        if (instance == null) {
            synchronized (VillageRequestInstanceManager.class) {
                if (instance == null) {
                    instance = new VillageRequestInstanceManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void requestData(Context context) {
        // All pending ids are combined into one string, with "," passed as the separator, so one
        // request covers the whole batch.
        String ids = StringUtils.setToString(waitRequestIds, ",");
        HttpJsonBuilder builder=new HttpJsonBuilder.Builder().addIn("id",ids).build();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_VILLAGE_LIST).setJson(builder.toJson()).enqueue(new CommonHttpCallback<VillageListEntity>() {
            @Override
            public void serviceSuccessResult(VillageListEntity result) {

                if (result != null) {
                    if (result.getData() != null) {
                        for (Village entity : result.getData()) {
                            map.put(entity.getId(), entity);

                            synchronized (lock) {
                                // Pending ids are held as strings, so the numeric id is turned
                                // into text before removal. Ids the server leaves out stay
                                // pending.
                                waitRequestIds.remove(entity.getId() + "");
                            }
                        }
                    }
                    // Listeners are notified for any non-null response, even one with no data.
                    for (OnLoadDataListener listener : onLoadVillageListeners) {
                        listener.onLoadSuccess();
                    }
                }

            }

            @Override
            public void serviceFailedResult(VillageListEntity result) {

            }
        });
    }
}
