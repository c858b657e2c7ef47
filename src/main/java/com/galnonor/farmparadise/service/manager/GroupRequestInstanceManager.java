/*
 * Loads groups in batches for the ids queued in the inherited waitRequestIds collection and caches
 * them. One lazily created shared instance is returned by getInstance. When requestData runs, it
 * sends all queued ids in one JSON post. On success it stores each returned Group in the inherited
 * map under its id and removes that id from the queue. Ids missing from the reply stay queued.
 * After the whole batch is stored, it notifies the onLoadVillageListeners once.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.GroupListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class GroupRequestInstanceManager extends DataRequestBaseInstanceManager<Group> {
    /**
     * volatile makes sure a thread that sees a non-null value also sees a fully constructed
     * object, which the unsynchronized first check in getInstance relies on.
     */
    private static volatile GroupRequestInstanceManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    public static GroupRequestInstanceManager getInstance() {
        if (instance == null) {
            synchronized (GroupRequestInstanceManager.class) {
                if (instance == null) {
                    instance = new GroupRequestInstanceManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void requestData(Context context) {
        // The queued ids are joined with "," into one string and sent as a single "id"
        // in-condition, so one request covers the whole batch.
        String ids = StringUtils.setToString(waitRequestIds, ",");
        String json = new HttpJsonBuilder.Builder()
                .addIn("id", ids)
                .build()
                .toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_GROUP_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<GroupListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupListEntity entity) {
                        if (entity != null) {
                            for (Group group : entity.getData()) {
                                // Removal uses the id rendered as a decimal string, e.g. 12
                                // becomes "12", so queued ids only leave the queue if they were
                                // stored in that same form.
                                GroupRequestInstanceManager.this.map.put(group.getId(), group);
                                synchronized (GroupRequestInstanceManager.this.lock) {
                                    GroupRequestInstanceManager.this.waitRequestIds.remove(group.getId() + "");
                                }
                            }
                            // Listeners are told once per reply, after every group has been
                            // stored; a null entity stores nothing and notifies no one.
                            for (OnLoadDataListener listener : GroupRequestInstanceManager.this.onLoadVillageListeners) {
                                listener.onLoadSuccess();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupListEntity entity) {

                    }
                });
    }
}
