/*
 * Carries one extra value, given once to the constructor, into both result hooks of
 * CommonHttpCallback. onSuccess repeats the parent's routing on the main thread, except that only
 * "000000" counts as success. A good result is passed with the extra value to the two-argument
 * serviceSuccessResult, and other codes go to the two-argument serviceFailedResult. onError
 * instead calls the one-argument parent hook with null, so the extra value is not passed on for
 * network errors.
 */
package com.galnonor.farmparadise.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.ui.activity.VipRechargeActivity;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class CommonHttpExtraCallback<T extends HttpResult, DATA> extends CommonHttpCallback<T> {

    /**
     * This class's own main-thread handler; it hides the parent's field of the same name.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private DATA extraData;

    public CommonHttpExtraCallback(DATA data) {
        extraData = data;
    }

    @Override
    public void onSuccess(T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("000000".equals(result.getCode())) {
                    serviceSuccessResult(result, extraData);
                } else if ("-1".equals(result.getCode()) || "3200001".equals(result.getCode())) {
                    LoginUserManager.getInstance().reLogin();
                } else if ("3200002".equals(result.getCode())) {
                    LoginUserManager.getInstance().saveLoginUser(LoginUserManager.getInstance().getLoginUser(), 1);
                    DialogUtils.showVipTipDialog(MyApplication.getInstance(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginUserManager.getInstance().restartApp();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyApplication.getInstance().startActivity(new Intent(MyApplication.getInstance(), VipRechargeActivity.class).putExtra("levelType", 1));
                        }
                    });
                    // The VIP branch calls the one-argument failure hook, so an override of the
                    // two-argument hook does not see this case.
                    serviceFailedResult(result);
                } else {
                    serviceFailedResult(result, extraData);
                }
            }
        });
    }

    public void serviceSuccessResult(T t, DATA extra) {

    }

    /**
     * Falls back to the parent's toast logic and ignores extra; a subclass overrides this to use
     * it.
     */
    public void serviceFailedResult(T result, DATA extra) {
        super.serviceFailedResult(result);
    }

    @Override
    public void onError(Exception e) {
        serviceFailedResult(null);
    }

}
