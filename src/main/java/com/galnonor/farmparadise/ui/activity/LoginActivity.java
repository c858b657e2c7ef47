/*
 * Signs a user in with a phone number and SMS code, but only after they consent to the user
 * agreement and privacy policy. initData sends an already logged-in user straight to MainActivity.
 * Otherwise it restores the consent checkbox from preferences and arms the slide-to-login control.
 * Until the user has agreed once, it also fetches the policy text and shows it in a consent
 * dialog. onClick handles the checkbox, WeChat login, the policy links, closing the screen and the
 * code request, and a code request also starts a 60-second countdown on its button. The checked
 * flag gates every login path, and the countdown subscription is kept so onDestroy can stop it.
 */
package com.galnonor.farmparadise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ContentEntity;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.manager.SocketClientInstanceManager;
import com.galnonor.farmparadise.ui.view.SlideButton;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.Util;
import com.galnonor.farmparadise.utils.WXUtils;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.utils.SharePreferenceUtil;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginActivity extends BaseModuleActivity {

    @BindView(R.id.sc_login)
    SlideButton scLogin;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.img_check)
    ImageView imgCheck;//协议选择
    /**
     * Mirrors the 'isYsCheck' preference; slide login, WeChat login and the code request all
     * refuse to proceed while it is false.
     */
    private boolean checked;//是否同意协议
    /**
     * Countdown subscription from startCountdown; each call replaces it, and onDestroy disposes
     * it.
     */
    private Disposable disposable;

    private AtomicBoolean isCheckVersion = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initStatusBar() {
        // Makes the status bar fully transparent so content draws under it, and switches to dark
        // status bar icons for a light background.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();
        // An existing session skips this screen entirely; the early return keeps the listener and
        // consent dialog from being set up on an activity that is already finishing.
        if (LoginUserManager.getInstance().isLogin()) {
            ActivityUtils.switchTo((Context) this, MainActivity.class);
            finish();
            return;
        }
        // The checkbox state survives restarts through the 'isYsCheck' key, which onClick rewrites
        // each time it toggles.
        checked = SharePreferenceUtil.getInstance().getBoolean("isYsCheck", false);
        imgCheck.setImageResource(checked ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
        scLogin.setChangedListener(new SlideButton.OnToggleStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean state) {
                // Anything other than a completed slide with both fields filled snaps the control
                // back via reset, so the slider only stays on while a login request is in flight.
                if (state && !TextUtils.isEmpty(edtPhone.getText().toString()) && !TextUtils.isEmpty(edtCode.getText().toString())) {
                    // Consent is checked after the fields, so an empty form resets silently while
                    // a filled form without consent also gets a toast.
                    if (!checked) {
                        ToastUtils.showToast("请先同意隐私协议");
                        scLogin.reset();
                        return;
                    }
                    //登录
                    HttpUtils.with(LoginActivity.this)
                            .post()
                            .url(HttpApiConstant.URL_LOGIN)
                            .addParam("loginType", "0")
                            .addParam("loginUserType", "1")
                            .addParam("phone", edtPhone.getText().toString())
                            .addParam("smsCode", edtCode.getText().toString())
                            .enqueue(new CommonHttpCallback<DaGenUser>() {
                                @Override
                                public void serviceSuccessResult(DaGenUser daGenUser) {
                                    // The phone is read from the field again when the response
                                    // arrives. Session data is saved before MainActivity is
                                    // launched and the socket connect is requested, and finish
                                    // then removes this screen from the back stack.
                                    LoginUserManager.getInstance().savePhone(edtPhone.getText().toString());
                                    LoginUserManager.getInstance().saveToken(daGenUser.getData().getToken());
                                    LoginUserManager.getInstance().saveLoginUser(daGenUser.getData(), daGenUser.getData().getLevelType());
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    //登录成功, 建立socket连接
                                    SocketClientInstanceManager.getInstance().connect();
                                    EventTagUtils.post("login_success");
                                    finish();
                                }

                                @Override
                                public void serviceFailedResult(DaGenUser daGenUser) {
                                    super.serviceFailedResult(daGenUser);
                                    // The base failure handling runs first; the server message is
                                    // toasted only when a body came back, and the slider is reset
                                    // in both cases so the user can slide again.
                                    if (daGenUser != null) ToastUtils.showToast(daGenUser.getMsg());
                                    scLogin.reset();
                                }
                            });
                } else {
                    scLogin.reset();
                }
            }
        });

        // The consent dialog reappears on every launch until its agree button stores 'isYsAgree'.
        if (!SharePreferenceUtil.getInstance().getBoolean("isYsAgree", false)) {
            showXieYiDialog();
        }

    }

    /**
     * Shows the consent dialog only once the AUTH_POLICY text has loaded, so a failed request
     * means no dialog at all. Disagreeing shows the basic-mode toast and finishes this activity.
     * Agreeing stores 'isYsAgree' with a synchronous commit so the dialog is not offered again.
     */
    private void showXieYiDialog() {

        // The dialog cannot be closed by tapping outside it. Its width is 80% of the screen, so a
        // 1080-pixel screen gives 1080 * 80 / 100 = 864 pixels; multiplying first keeps integer
        // division from truncating to zero.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.item_ysxy)
                .setWidthAndHeight(Util.getScreenWidth(this) * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideCancel(false)
                .create();
        TextView tv_content = (TextView) dialog.getView(R.id.tv_content);
        // Filter that requests the content record whose name equals AUTH_POLICY.
        String json = new HttpJsonBuilder.Builder()
                .addEqual("name", "AUTH_POLICY")
                .build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_CONTENT_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<ContentEntity>() {
                    @Override
                    public void serviceSuccessResult(ContentEntity result) {
                        Log.e("test", "text-->" + result.getData().getContent());

                        // The HTML is flattened to plain text, so any links inside it are dropped
                        // and only the two spans below become clickable.
                        String text = Html.fromHtml(result.getData().getContent()).toString();
                        SpannableStringBuilder spWordFather = new SpannableStringBuilder(text);
                        try {
                            //用户服务协议
                            int agreementStart = text.indexOf("《用户服务协议》");
                            // The span covers the whole bracketed title, which is 8 characters
                            // long, so a match at index 10 gives the range 10 to 18 with the end
                            // exclusive. If the title is absent, indexOf returns -1 and setSpan
                            // rejects the negative start. The catch then leaves the text without
                            // links, and the privacy span below is skipped too.
                            int agreementEnd = text.indexOf("《用户服务协议》") + 8;
                            spWordFather.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Replaces the default link look with blue, fake-bold text and
                                    // no underline.
                                    ds.setColor(Color.parseColor("#5C87FF"));
                                    ds.setFakeBoldText(true);//设置是否为粗体文本
                                    ds.setUnderlineText(false);//设置下划线
                                }

                                @Override
                                public void onClick(View widget) {
                                    startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("title", "用户协议").putExtra("url", HttpApiConstant.USER_SERVICE));
                                }
                            }, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int privacyStart = text.indexOf("《隐私政策》");
                            // The bracketed privacy title is 6 characters, so the end index is its
                            // start plus 6.
                            int privacyEnd = text.indexOf("《隐私政策》") + 6;
                            spWordFather.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#5C87FF"));
                                    ds.setFakeBoldText(true);//设置是否为粗体文本
                                    ds.setUnderlineText(false);//设置下划线
                                }

                                @Override
                                public void onClick(View widget) {
                                    startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", HttpApiConstant.PRIVACY_PROTOCOL));
                                }
                            }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The movement method is what lets the ClickableSpans receive taps;
                        // without it the links would look styled but do nothing.
                        tv_content.setText(spWordFather);
                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                        dialog.show();
                    }

                    @Override
                    public void serviceFailedResult(ContentEntity result) {
                    }
                });
        dialog.getView(R.id.tv_ungree).setOnClickListener(view -> {
            dialog.dismiss();
            ToastUtils.showToast(R.string.entered_basic_mode);
            finish();
        });
        dialog.getView(R.id.tv_agree).setOnClickListener(view -> {
            dialog.dismiss();
            SharePreferenceUtil.getInstance().saveBoolean("isYsAgree", true).commit();
        });
    }

    //登陆成功 关闭登陆页面
    public static void finishLoginActivity(Activity activity) {
        // Finishes whatever activity it is given, not only a LoginActivity.
        activity.finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Dispatches clicks by view id; img_check and ll_choose fall through to the same toggle, which
     * saves the new state straight away.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_check://协议选择
            case R.id.ll_choose:
                checked = !checked;
                SharePreferenceUtil.getInstance().saveBoolean("isYsCheck", checked).commit();
                imgCheck.setImageResource(checked ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
                break;
            case R.id.tv_wx_login:
                // WeChat login needs consent as well, but not the phone or code fields.
                if (!checked) {
                    ToastUtils.showToast("请先同意隐私协议");
                    return;
                }
                WXUtils.loginToWx(LoginActivity.this);
                break;
            case R.id.tv_privacy://隐私政策
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", HttpApiConstant.PRIVACY_PROTOCOL));
                break;
            case R.id.tv_xieyi://用户协议
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "用户协议").putExtra("url", HttpApiConstant.USER_SERVICE));
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_getcode:
                if (!checked) {
                    ToastUtils.showToast("请先同意隐私协议");
                    return;
                }
                // Only emptiness is checked here, not the number's format. The countdown starts
                // before the send request and runs whatever the request's outcome.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }
                //倒计时
                startCountdown(60);
                //发送验证码
                HttpUtils.with(this)
                        .post()
                        .url(HttpApiConstant.URL_SEND_CODE)
                        .addParam("phone", edtPhone.getText().toString())
                        .addParam("type", "login")
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult httpResult) {
                                super.serviceSuccessResult(httpResult);
                                ToastUtils.showToast("发送成功");
                            }

                            @Override
                            public void serviceFailedResult(HttpResult result) {
                                // A null result falls back to the base failure handling. Code
                                // "500" is shown as a notice that the SMS was already sent instead
                                // of as an error, and any other code also goes to the base
                                // handling.
                                if (result == null) {
                                    super.serviceFailedResult(result);
                                    return;
                                }
                                String code = result.getCode();
                                if ("500".equals(code)) {
                                    ToastUtils.showToast("短信已发送，请注意查收");
                                } else {
                                    super.serviceFailedResult(result);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Counts down on the code button. interval emits 0, 1, 2 … once a second starting at once,
     * take(s + 1) keeps s + 1 ticks, and map turns them into s down to 0, so s = 60 shows 60s
     * through 0s over 60 seconds. The button is disabled on subscribe, ticks switch to the main
     * thread for the TextView, and completion re-enables it with its normal label. Errors are
     * ignored.
     */
    private void startCountdown(int s) {
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(s + 1)
                .map(s2 -> s - s2)
                .doOnSubscribe(disposable -> {
                    tvGetcode.setEnabled(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    tvGetcode.setText(String.valueOf(aLong) + "s后重试");
                }, throwable -> {

                }, () -> {
                    tvGetcode.setEnabled(true);
                    tvGetcode.setText("获取验证码");
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending ticks from touching the views after destruction; the null check
        // covers a screen where no code was ever requested.
        if (disposable != null)
            disposable.dispose();
    }
}
