/*
 * Base callback for requests whose result extends HttpResult. onSuccess posts to the main thread
 * and routes the result by its code string. "000000" and "60001" go to serviceSuccessResult. "-1"
 * and "3200001" start a re-login. "3200002" saves the login user again, shows the VIP dialog and
 * then fails. Any other code goes to serviceFailedResult. onError calls serviceFailedResult(null),
 * which shows the generic network message. Subclasses override the two service hooks.
 */
package com.galnonor.farmparadise.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.ui.activity.VipRechargeActivity;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.moudlelibrary.http.HttpCallback;

public class CommonHttpCallback<T extends HttpResult> extends HttpCallback<T> {

    /**
     * Tied to the main looper, so the dialog, toast and re-login calls below run on the UI thread
     * whatever thread the network callback arrives on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onSuccess(T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result is dropped here with no toast, unlike onError, which shows one.
                if (result == null) {
                    return;
                }
                if ("000000".equals(result.getCode()) ||
                        "60001".equals(result.getCode())) {
                    serviceSuccessResult(result);
                } else if ("-1".equals(result.getCode()) || "3200001".equals(result.getCode())) {
                    LoginUserManager.getInstance().reLogin();
                } else if ("3200002".equals(result.getCode())) {
                    // The dialog's first listener restarts the app and its second opens
                    // VipRechargeActivity with levelType 1. The failure hook still runs afterwards
                    // to show the server message.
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
                    serviceFailedResult(result);
                } else {
                    serviceFailedResult(result);
                }
            }
        });
    }

    /**
     * Empty by default; a subclass handles good results here.
     */
    public void serviceSuccessResult(T t) {

    }

    public void serviceFailedResult(T result) {
        if (result != null) {
            // Code "60001" shows no toast. Otherwise the server's msg is shown, or "网络异常" when msg
            // is empty.
            if (!"60001".equals(result.getCode())) {
                if (TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showToast("网络异常");
                } else {
                    ToastUtils.showToast(result.getMsg());
                }
            }
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    public void onError(Exception e) {
        serviceFailedResult(null);
    }


}
