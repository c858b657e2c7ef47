/*
 * Fetches user profiles in batches. The user ids queued in the base class's waitRequestIds are
 * posted as one JSON "in" filter on id. Each returned UserEntity is cached in the shared map and
 * removed from the pending set. When the returned profile belongs to the logged-in user, it is
 * also saved as that user's details. Listeners are notified only after a response with data, and a
 * failed request leaves every id pending.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserListEntity;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class UserRequestInstanceManager extends DataRequestBaseInstanceManager<UserEntity> {
    private static volatile UserRequestInstanceManager instance;

    /**
     * Double-checked locking on a volatile field gives one shared user cache and pending set.
     */
    public static UserRequestInstanceManager getInstance() {
        if (instance == null) {
            synchronized (UserRequestInstanceManager.class) {
                if (instance == null) {
                    instance = new UserRequestInstanceManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void requestData(Context context) {
        String ids = StringUtils.setToString(waitRequestIds, ",");
        HttpJsonBuilder builder = new HttpJsonBuilder.Builder().addIn("id", ids).build();
        HttpUtils.with(context).doJsonPost().url(HttpApiConstant.URL_USER_LIST).setJson(builder.toJson()).enqueue(new CommonHttpCallback<UserListEntity>() {
            @Override
            public void serviceSuccessResult(UserListEntity result) {

                if (result != null && result.getData() != null) {
                    for (UserEntity entity : result.getData()) {
                        map.put(entity.getId(), entity);
                        // The boxed id is unboxed to compare it with the logged-in user's numeric
                        // id, so a fetch that includes the current user also refreshes their
                        // stored profile.
                        if (entity.getId().longValue() == LoginUserManager.getInstance().getLoginUser().getUserId()) {
                            LoginUserManager.getInstance().saveUserDetail(entity);
                        }

                        synchronized (lock) {
                            // Pending ids are held as strings, so the id is appended to "" to
                            // match them. An id missing from the response stays pending for the
                            // next batch.
                            waitRequestIds.remove(entity.getId() + "");
                        }
                    }
                    // Unlike the tracking and village managers, listeners here are skipped when
                    // the response has no data.
                    for (OnLoadDataListener listener : onLoadVillageListeners) {
                        listener.onLoadSuccess();
                    }
                }
            }

            @Override
            public void serviceFailedResult(UserListEntity result) {

            }
        });
    }
}
