package com.galnonor.farmparadise.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.galnonor.farmparadise.GlobalListener;

import java.util.Map;

/**
 * Alipay app payment. The SDK call blocks, so it runs on a worker thread; the answer comes back on
 * the main thread: "9000" posts "pay_success" and tells the recharge listeners, "6001" means the user gave up, anything else failed.
 */
public class AliUtils {

    public static void startAlipay(String orderInfo, Activity activity) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result == null ? null : result.get("resultStatus");
            new Handler(Looper.getMainLooper()).post(() -> {
                if ("9000".equals(status)) {
                    EventTagUtils.post(EventTagUtils.PAY_SUCCESS);
                    GlobalListener.instance().notifyRecharge();
                } else if ("6001".equals(status)) {
                    ToastUtils.showToast("支付已取消");
                } else {
                    ToastUtils.showToast("支付失败");
                }
            });
        }).start();
    }
}
