/*
 * Sends like and unlike requests for an issue or a comment and, on success, posts an event tag
 * through EventTagUtils that carries the target id. A type of 0 marks an issue and 1 a comment;
 * any other value still sends the request but posts no event. The code reads no data from the
 * replies, and a failure posts no event.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.VillageResEntity;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class LikeRequestManager {

    public LikeRequestManager() {
    }

    /**
     * Returns a new instance on each call; the class has no fields.
     */
    public static LikeRequestManager with() {
        return new LikeRequestManager();
    }


    /**
     * Posts targetId and type to URL_GIVE_LIKE; on success the base success handling is not
     * called, only the event post.
     */
    public void like(Context context, int type, long id) {
        HttpUtils.with(context)
                .addParam("targetId", id)
                .addParam("type", type)
                .url(HttpApiConstant.URL_GIVE_LIKE)
                .enqueue(new CommonHttpCallback<VillageResEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageResEntity result) {
                        switch (type) {
                            case 0://issue
                                EventTagUtils.post("issue_like_success", id);
                                break;
                            case 1://comment
                                EventTagUtils.post("comment_like_success", id);
                                break;
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageResEntity result) {
                        super.serviceFailedResult(result);

                    }
                });
    }

    /**
     * Sends the removal to BASE_ISSUE_DEL_TRUE with the type under the key "weight" and the
     * logged-in user's id, so getLoginUser() must return a user here.
     */
    public void unlike(Context context, int type, long id) {
        HttpUtils.with(context)
                .addParam("targetId", id)
                .addParam("weight", type)
                .addParam("userId", LoginUserManager.getInstance().getLoginUser().getUserId())
                .url(HttpApiConstant.BASE_ISSUE_DEL_TRUE)
                .enqueue(new CommonHttpCallback<VillageResEntity>() {
                    @Override
                    public void serviceSuccessResult(VillageResEntity result) {
                        // Uses the same type mapping as like, but posts the unlike tags.
                        switch (type) {
                            case 0://issue
                                EventTagUtils.post("issue_unlike_success", id);
                                break;
                            case 1://comment
                                EventTagUtils.post("comment_unlike_success", id);
                                break;
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageResEntity result) {
                        super.serviceFailedResult(result);
                    }
                });

    }
}
