/*
 * Performs a WeChat login as three chained synchronous HTTP calls on an IO thread and reports one
 * success or failure to WXEntryActivity on the main thread. First the authorization code is
 * exchanged for an access token and openid, and those are used to fetch the WeChat user profile.
 * The profile is then posted to the app's own login endpoint. Only when all three replies are
 * non-blank does the method store the app token, login user, WeChat token and WeChat user through
 * LoginUserManager and emit true. A blank reply emits false, and an exception reaches onError,
 * which is also reported as failure.
 */
package com.galnonor.farmparadise.service.manager;

import android.text.TextUtils;

import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.http.HttpManager;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.WXToken;
import com.galnonor.farmparadise.service.entity.WXUser;
import com.galnonor.farmparadise.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WXRequestDepot {
    public static void wxLogin(WXEntryActivity context, String code) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The code is exchanged for a token with grant_type authorization_code.
                // postSync().execute() blocks, which is why the whole chain runs inside an
                // Observable subscribed on Schedulers.io().
                String json = HttpUtils.with(context).addParam("appid", "YOUR_WX_APP_ID")
                        .addParam("secret", "YOUR_WX_APP_SECRET")
                        .addParam("code", code)
                        .addParam("grant_type", "authorization_code")
                        .urlForAll(HttpManager.wxApi() + "sns/oauth2/access_token").postSync().execute();
                if (TextUtils.isEmpty(json.trim())) {
                    emitter.onNext(false);
                    return;
                }
                WXToken token = new Gson().fromJson(json, WXToken.class);
                // The profile request below needs both access_token and openid, so a reply missing
                // either one ends the chain with false.
                if (token == null || TextUtils.isEmpty(token.access_token) || TextUtils.isEmpty(token.openid)) {
                    emitter.onNext(false);
                    return;
                }
                json = HttpUtils.with(context).addParam("access_token", token.access_token)
                        .addParam("openid", token.openid).urlForAll(HttpManager.wxApi() + "sns/userinfo").postSync().execute();
                if (TextUtils.isEmpty(json.trim())) {
                    emitter.onNext(false);
                    return;
                }

                WXUser wxUser = new Gson().fromJson(json, WXUser.class);

                // The profile fields are mapped onto the app login parameters; nickname is sent
                // both as nickName and as webChatName.
                json = HttpUtils.with(context).addParam("loginType", "0")
                        .addParam("loginUserType", "2")
                        .addParam("openId", wxUser.openid)
                        .addParam("nickName", wxUser.nickname)
                        .addParam("unionid", wxUser.unionid)
                        .addParam("webChatName", wxUser.nickname)
                        .addParam("headImgUrl", wxUser.headimgurl).url(HttpApiConstant.URL_LOGIN).postSync().execute();
                if (TextUtils.isEmpty(json.trim())) {
                    emitter.onNext(false);
                    return;
                }
                DaGenUser daGenUser = new Gson().fromJson(json, DaGenUser.class);
                // The app token and user come from the login reply, while the WeChat token and
                // profile are the ones fetched above; all four are stored before true is emitted.
                LoginUserManager.getInstance().saveToken(daGenUser.getData().getToken());
                LoginUserManager.getInstance().saveLoginUser(daGenUser.getData(), daGenUser.getData().getLevelType());
                LoginUserManager.getInstance().saveWXToken(token);
                LoginUserManager.getInstance().saveWXUserInfo(wxUser);
                // onComplete is never called on the emitter, so the Observer sees exactly one
                // onNext or one onError.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    context.onWXLoginSuccess();
                } else {
                    context.onWXLoginFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown inside subscribe, such as a failed network call or a parse
                // error, arrive here and are reported the same way as a false result.
                context.onWXLoginFail();
            }

            @Override
            public void onComplete() {
            }
        });

    }

}
