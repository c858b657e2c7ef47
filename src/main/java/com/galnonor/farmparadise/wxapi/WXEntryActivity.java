package com.galnonor.farmparadise.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnonor.farmparadise.service.manager.SignAwardRequestManager;
import com.galnonor.farmparadise.service.manager.SocketClientInstanceManager;
import com.galnonor.farmparadise.service.manager.WXRequestDepot;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat callback screen (the SDK starts it by this exact class name). A login answer carries the
 * auth code that WXRequestDepot turns into an app login; a share answer counts the shared post.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent that is not a WeChat answer has nothing to deliver.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // The state must be the one WXUtils.loginToWx sent last; anything else is not ours.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && ("farmparadise_" + WXUtils.random).equals(auth.state)) {
                // Stays open until WXRequestDepot calls back onWXLoginSuccess or onWXLoginFail.
                WXRequestDepot.wxLogin(this, auth.code);
                return;
            }
            if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showToast("微信授权失败");
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Reports the post id WXUtils recorded for this share; nothing when none was set.
                SignAwardRequestManager.getInstance().share(getApplicationContext());
            }
        }
        finish();
    }

    /**
     * Same finish as the phone login: main screen, socket, login_success. CLEAR_TOP also closes
     * the LoginActivity that sits above MainActivity.
     */
    public void onWXLoginSuccess() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        SocketClientInstanceManager.getInstance().connect();
        EventTagUtils.post(EventTagUtils.LOGIN_SUCCESS);
        finish();
    }

    public void onWXLoginFail() {
        ToastUtils.showToast("微信登录失败");
        finish();
    }
}
