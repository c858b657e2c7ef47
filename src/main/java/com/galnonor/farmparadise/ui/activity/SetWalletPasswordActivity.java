/*
 * Screen for setting or resetting the wallet payment password, confirmed by an SMS code. initData
 * makes sure a user detail is cached, fetching it by user id when missing, and loadUserData then
 * picks the title from whether a pay password is already recorded. The code button checks both
 * password fields, starts a 60-second countdown and requests an SMS code. The next button repeats
 * those checks, also needs the code, and submits phone, password and code. On success the cached
 * detail is marked as having a password, a set_pay_pwd event is posted and the screen closes. The
 * countdown subscription lives in disposable until onDestroy.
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
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 设置支付密码
 */
public class SetWalletPasswordActivity extends BaseModuleActivity {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.edt_pwd2)
    EditText edtPwd2;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.edt_code)
    EditText edtCode;
    /**
     * Subscription of the latest countdown; each startCountdown call overwrites it, and onDestroy
     * disposes whatever it holds last.
     */
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_wallet_password;
    }

    @Override
    public void initData() {
        super.initData();
        // The detail is fetched only when none is cached, and the title depends on its
        // payPassword, so loadUserData must run after the detail is saved.
        if (LoginUserManager.getInstance().getUserDetail() == null) {
            String json = new HttpJsonBuilder.Builder().addEqual("id", "" + LoginUserManager.getInstance().getLoginUser().getUserId()).build().toJson();
            HttpUtils.with(this)
                    .doJsonPost()
                    .url(HttpApiConstant.URL_USER_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<UserResultEntity>() {
                        @Override
                        public void serviceSuccessResult(UserResultEntity data) {
                            // Saved before loadUserData because that method reads the detail back
                            // from LoginUserManager rather than taking it as an argument.
                            LoginUserManager.getInstance().saveUserDetail(data.getData());
                            loadUserData();
                        }

                        // Failure does nothing, so this screen never sets a title in that case.
                        @Override
                        public void serviceFailedResult(UserResultEntity httpResult) {
                        }
                    });
        } else {
            loadUserData();
        }
    }

    /**
     * Assumes a cached user detail and reads it without a null check; a non-empty payPassword
     * means one already exists, so the reset title is shown.
     */
    private void loadUserData()  {
        if (!TextUtils.isEmpty(LoginUserManager.getInstance().getUserDetail().getPayPassword())){
            titleLayout.setTitle("重置支付密码");
        }else{
            titleLayout.setTitle("设置支付密码");
        }
    }


    @OnClick({R.id.btn_next, R.id.tv_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Checks run in order and stop at the first failure with a toast: password not
                // empty, exactly 6 characters after trimming, confirmation not empty, both fields
                // equal, code not empty.
                if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
                    ToastUtils.showToast("支付密码不能为空");
                    return;
                }

                // The length is counted on trimmed text, so " 123456 " passes as 6 characters.
                if (edtPwd.getText().toString().trim().length() != 6) {
                    ToastUtils.showToast("支付密码必须等于6位");
                    return;
                }

                if (TextUtils.isEmpty(edtPwd2.getText().toString().trim())) {
                    ToastUtils.showToast("确认密码不能为空");
                    return;
                }

                // Equality compares the untrimmed text, and the untrimmed value is what gets
                // submitted below.
                if (!TextUtils.equals(edtPwd.getText().toString(), edtPwd2.getText().toString())) {
                    ToastUtils.showToast("请输入相同的密码");
                    return;
                }

                if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                // Sends the stored phone, the password, the entered code and type "1" as form
                // params.
                HttpUtils.with(this)
                        .post()
                        .url(HttpApiConstant.EXTEND_MY_INDEX_UPDATE_MESSAGE)
                        .addParam("phone", LoginUserManager.getInstance().getPhone())
                        .addParam("payPassword", edtPwd.getText().toString())
                        .addParam("code", edtCode.getText().toString())
                        .addParam("type", "1")
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult data) {
                                // The password itself is not kept locally; any non-empty marker is
                                // enough for loadUserData to choose the reset title next time.
                                // When no detail is cached, nothing is saved.
                                UserEntity userDetail = LoginUserManager.getInstance().getUserDetail();
                                if (userDetail != null) {
                                    userDetail.setPayPassword("setting");
                                    LoginUserManager.getInstance().saveUserDetail(userDetail);
                                }
                                // Posted before finish so listeners registered under this tag
                                // learn of the change.
                                EventTagUtils.post("set_pay_pwd");
                                ToastUtils.showToast("设置成功");
                                SetWalletPasswordActivity.this.finish();
                            }

                            @Override
                            public void serviceFailedResult(HttpResult httpResult) {
                                super.serviceFailedResult(httpResult);
                            }
                        });
                break;
            case R.id.tv_getcode:
                // Same first four checks as btn_next; the code field is not checked, since this
                // tap is what requests one.
                if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
                    ToastUtils.showToast("支付密码不能为空");
                    return;
                }

                if (edtPwd.getText().toString().trim().length() != 6) {
                    ToastUtils.showToast("支付密码必须等于6位");
                    return;
                }

                if (TextUtils.isEmpty(edtPwd2.getText().toString().trim())) {
                    ToastUtils.showToast("确认密码不能为空");
                    return;
                }

                if (!TextUtils.equals(edtPwd.getText().toString(), edtPwd2.getText().toString())) {
                    ToastUtils.showToast("请输入相同的密码");
                    return;
                }
                // The countdown starts before the request, so the button stays disabled for the
                // full 60 seconds even if sending fails.
                startCountdown(60);
                // Requests an SMS code for the stored phone, with type "update:pay".
                HttpUtils.with(this)
                        .post()
                        .url(HttpApiConstant.URL_SEND_CODE)
                        .addParam("phone", LoginUserManager.getInstance().getPhone())
                        .addParam("type", "update:pay")
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult data) {
                                super.serviceSuccessResult(data);
                                ToastUtils.showToast("发送成功");
                            }

                            @Override
                            public void serviceFailedResult(HttpResult httpResult) {
                                // A null result falls back to the base failure handling.
                                if (httpResult == null) {
                                    super.serviceFailedResult(httpResult);
                                    return;
                                }
                                // Code "500" is shown as an already-sent hint instead of the base
                                // failure handling; any other code goes to the base handling.
                                if ("500".equals(httpResult.getCode())) {
                                    ToastUtils.showToast("短信已发送，请注意查收");
                                } else {
                                    super.serviceFailedResult(httpResult);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Runs the resend countdown on tv_getcode. interval(0, 1s) emits 0, 1, 2, … starting at once,
     * and take(second + 1) keeps second + 1 ticks. With startCountdown(60) the label reads "60s后重试"
     * first and "0s后重试" about 60 seconds later. Completion then restores the button.
     */
    private void startCountdown(int second) {
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(second + 1)  //控制时长
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return second - aLong; //递减
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Disabling on subscribe keeps further taps out while the countdown runs.
                    @Override
                    public void accept(Disposable disposable) {
                        tvGetcode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //大于0的时候就执行正常逻辑
                        tvGetcode.setText(aLong + "s后重试");
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so only completion re-enables the button.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //到0的操作就是：清理环境，初始化等等
                        tvGetcode.setEnabled(true);
                        tvGetcode.setText("获取验证码");
                    }
                });
    }

    /**
     * onDestroy中在任务完成时切断注册，防止内存泄露
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when no code was ever requested.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
