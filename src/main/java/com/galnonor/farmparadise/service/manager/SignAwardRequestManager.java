/*
 * Holds one shared instance that reports two share events: a share award, and share statistics for
 * a remembered issue id. currentId stores the id, and share posts it, then clears it on success
 * only if it was not replaced in the meantime. Callers must call currentId before share, or share
 * does nothing.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class SignAwardRequestManager {

    /**
     * volatile so that a thread reading the instance outside the lock sees it fully built.
     */
    private static volatile SignAwardRequestManager instance;

    /**
     * 0 means no issue id is set; share returns without a request while it is 0.
     */
    private long id;

    // 记录当前要统计分享的 issueId
    public void currentId(long id){
        this.id = id;
    }


    /**
     * Double-checked locking: the first check skips the lock once created, and the second stops
     * two threads that both saw null from each making an instance.
     */
    public static SignAwardRequestManager getInstance() {
        if (instance == null) {
            synchronized (SignAwardRequestManager.class) {
                if (instance == null) {
                    instance = new SignAwardRequestManager();
                }
            }
        }
        return instance;
    }

    public void shareAward(Context context){
        Map<String,Object> params = new HashMap<>();
        // Fixed award type; no listener is involved, so the result only reaches the superclass
        // callbacks.
        params.put("awardType","SHARE_CENTIMETRE");

        HttpUtils
                .with(context)
                .doPost()
                .addParams(params)
                .url(HttpApiConstant.SIGN_AWARD)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        super.serviceSuccessResult(result);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                    }
                });
    }

    /**
     * 上报当前 issueId 的分享统计,未设置时不上报
     */
    public void share(Context context){
        // Guard for an unset id, so calling share without currentId sends nothing.
        if (id == 0) {
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("issueId",id);
        HttpUtils
                .with(context)
                .doPost()
                .addParams(params)
                .url(HttpApiConstant.STATISTICS_SHARE)
                .enqueue(new CommonHttpExtraCallback<HttpResult,Long>(Long.valueOf(id)) {
                    // extra is the id captured when the request was sent, so it stays correct even
                    // if currentId changed the field while the request was in flight.
                    @Override
                    public void serviceSuccessResult(HttpResult result,Long extra) {
                        super.serviceSuccessResult(result);
                        //分享成功
                        EventTagUtils.post("feed_share_success",extra.longValue());
                        //清除
                        if (SignAwardRequestManager.this.id == extra.longValue()) {
                            // Cleared only if still the same id: after currentId(7), share, then
                            // currentId(9) before the reply, the field stays 9.
                            SignAwardRequestManager.this.id = 0;
                        }
                    }

                    // On failure the id is kept, so a later share call sends the same issue id
                    // again.
                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                    }
                });
    }

}
