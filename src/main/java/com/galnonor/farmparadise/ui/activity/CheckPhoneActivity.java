/*
 * Both taps first require a trimmed phone of exactly 11 characters. The get-code tap starts a
 * countdown and asks the server for an SMS. The confirm tap sends the phone and code; on success
 * it saves the phone locally, posts SET_PHONE and closes. The countdown subscription is kept in a
 * field so onDestroy can dispose it.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 绑定手机号: binds (or changes) the account's phone after an SMS code sent to that phone. The
 * code is checked by the same update endpoint as the pay password, with type "0" for the phone.
 */
public class CheckPhoneActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    /**
     * Holds the running countdown; it is replaced on every get-code tap and disposed only in
     * onDestroy.
     */
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_phone;
    }

    @Override
    public void initData() {
        super.initData();
        // The title depends on whether a phone is already stored: empty means binding, otherwise
        // changing.
        titleLayout.setTitle(TextUtils.isEmpty(LoginUserManager.getInstance().getPhone()) ? "绑定手机号" : "更换手机号");
    }

    @OnClick({R.id.tv_getcode, R.id.btn_next})
    public void onClick(View view) {
        String phone = edtPhone.getText().toString().trim();
        // Only the length is checked, and it happens before the switch, so both buttons need a
        // valid-length phone.
        if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_getcode:
                // The countdown starts before the request and does not wait for its result, so a
                // failed send still locks the button for 60 seconds.
                startCountdown(60);
                HttpUtils.with(this)
                        .post()
                        .url(HttpApiConstant.URL_SEND_CODE)
                        .addParam("phone", phone)
                        .addParam("type", "update:phone")
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult data) {
                                ToastUtils.showToast("发送成功");
                            }

                            @Override
                            public void serviceFailedResult(HttpResult httpResult) {
                                // Code "500" is shown as a message that the SMS was already sent
                                // rather than as an error; any other failure goes to the default
                                // handling.
                                if (httpResult != null && "500".equals(httpResult.getCode())) {
                                    ToastUtils.showToast("短信已发送，请注意查收");
                                } else {
                                    super.serviceFailedResult(httpResult);
                                }
                            }
                        });
                break;
            case R.id.btn_next:
                String code = edtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                // The phone sent is whatever the field holds at confirm time, and the code is sent
                // trimmed; the server decides whether they match.
                HttpUtils.with(this)
                        .post()
                        .url(HttpApiConstant.EXTEND_MY_INDEX_UPDATE_MESSAGE)
                        .addParam("phone", phone)
                        .addParam("code", code)
                        .addParam("type", "0")
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult data) {
                                // The stored phone changes only after the server accepts;
                                // SET_PHONE is then posted for any subscribers before the screen
                                // closes.
                                LoginUserManager.getInstance().savePhone(phone);
                                EventTagUtils.post(EventTagUtils.SET_PHONE);
                                ToastUtils.showToast("绑定成功");
                                finish();
                            }

                            @Override
                            public void serviceFailedResult(HttpResult httpResult) {
                                super.serviceFailedResult(httpResult);
                            }
                        });
                break;
        }
    }

    /**
     * Resend countdown on tv_getcode: "60s后重试" down to "0s后重试", then the button comes back.
     */
    private void startCountdown(int second) {
        // interval fires at once and then every second. take(second + 1) keeps ticks 0..second,
        // and map turns them into second..0, so for 60 the text takes 61 values over 60 seconds
        // before onComplete re-enables the button. doOnSubscribe disables the button at
        // subscription, and observeOn moves the text updates to the main thread.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)
                .map(tick -> second - tick)
                .doOnSubscribe(d -> tvGetcode.setEnabled(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(left -> tvGetcode.setText(left + "s后重试"), throwable -> {
                }, () -> {
                    tvGetcode.setEnabled(true);
                    tvGetcode.setText("获取验证码");
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable stays null if no code was ever requested.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
