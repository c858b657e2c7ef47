/*
 * Base for per-id caches. Callers queue ids with addId and then call request, which lets a
 * subclass fetch the queued ids in requestData and notify the registered listeners. Results are
 * read back by id with getData.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.interfaces.OnLoadDataListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DataRequestBaseInstanceManager<T> {

    protected Map<Long, T> map = new HashMap<>();
    protected Object lock = new Object();
    /**
     * Queued ids are kept as strings, and additions from addId are guarded by lock.
     */
    protected Set<String> waitRequestIds = new HashSet<>();
    protected List<OnLoadDataListener> onLoadVillageListeners = new CopyOnWriteArrayList<>();


    /**
     * The contains check keeps a listener from being registered twice and notified twice.
     */
    public void register(OnLoadDataListener listener) {
        if (!onLoadVillageListeners.contains(listener)) {
            onLoadVillageListeners.add(listener);
        }
    }

    public void unregister(OnLoadDataListener listener) {
        onLoadVillageListeners.remove(listener);
    }

    /**
     * If anything is already cached, every listener is told of success at once, before any fetch.
     * requestData runs only when ids are queued.
     */
    public void request(Context context) {
        if (!map.isEmpty()) {
            for (OnLoadDataListener listener : onLoadVillageListeners) {
                listener.onLoadSuccess();
            }
        }
        if (waitRequestIds.isEmpty()) {
            return;
        }
        requestData(context);
    }

    public T getData(Long id) {
        return map.get(id);
    }

    public void addId(Long id) {
        // Ids that are null or already cached are not queued, so only uncached ids reach
        // requestData.
        if (!map.containsKey(id) && id != null) {
            synchronized (lock) {
                waitRequestIds.add("" + id);
            }
        }
    }

    protected abstract void requestData(Context context);
}
