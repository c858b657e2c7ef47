/*
 * Fetches level records for a batch of pending ids in one JSON request and stores them in state
 * inherited from DataRequestBaseInstanceManager. requestData joins the inherited waitRequestIds
 * into a comma-separated list and filters on id with an in-clause. On success it puts each
 * returned Level into the inherited map, removes its id from waitRequestIds under the inherited
 * lock, and notifies every registered listener.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.Level;
import com.galnonor.farmparadise.service.entity.LevelListEntity;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.List;

/***
 * 头衔的单例管理类，全局管理这些资源，保证统一化访问，而不是随意性 而不符合可控性
 */
public class LevelRequestInstanceManager extends DataRequestBaseInstanceManager<Level> {

    private static volatile LevelRequestInstanceManager instance;

    public LevelRequestInstanceManager() {
    }

    /**
     * Double-checked creation on the volatile field; the constructor is public, so only callers
     * that go through getInstance share this instance.
     */
    public static LevelRequestInstanceManager getInstance() {
        if (instance == null) {
            synchronized (LevelRequestInstanceManager.class) {
                if (instance == null) {
                    instance = new LevelRequestInstanceManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void requestData(Context context) {
        // Joins the pending ids with commas, e.g. ids 3 and 7 give "3,7", in the set's iteration
        // order.
        String ids = StringUtils.setToString(waitRequestIds, ",");

        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        HttpJsonBuilder build = builder.addIn("id", ids).build();
        String json = build.toJson();

        HttpUtils.with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_LEVEL_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<LevelListEntity>() {

                    @Override
                    public void serviceSuccessResult(LevelListEntity result) {
                        if (result != null) {
                            List<Level> data = result.getData();
                            if (data != null) {
                                for (Level level : data) {
                                    LevelRequestInstanceManager.this.map.put(level.getId(), level);
                                    synchronized (LevelRequestInstanceManager.this.lock) {
                                        // Pending ids are held as strings, so the numeric id is
                                        // turned into its decimal string before removal; ids the
                                        // server did not return stay pending.
                                        LevelRequestInstanceManager.this.waitRequestIds.remove("" + level.getId());
                                    }
                                }
                            }
                            // Listeners are told of success once per non-null reply, even when its
                            // data is null.
                            for (OnLoadDataListener listener : LevelRequestInstanceManager.this.onLoadVillageListeners) {
                                listener.onLoadSuccess();
                            }
                        }
                    }

                    // On failure nothing is removed, so every requested id stays in waitRequestIds
                    // and no listener is called.
                    @Override
                    public void serviceFailedResult(LevelListEntity result) {

                    }

                });
    }

}
