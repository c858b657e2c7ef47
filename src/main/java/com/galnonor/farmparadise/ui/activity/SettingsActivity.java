/*
 * Settings screen: shows the app version and image cache size, fetches the user detail when none
 * is cached, and handles taps on every settings row in one onClick switch. Each row either opens
 * another screen, or shows a confirm dialog and then acts or sends a request. Logout clears login
 * data and closes the socket connection. A successful account deletion clears browsing history,
 * the stored phone and the image cache, then asks for login again. A successful village exit
 * clears the stored phone and village and notifies a global listener. Cache clearing runs on a new
 * thread and refreshes the size label on the main thread.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.GlobalListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.SocketClientInstanceManager;
import com.galnonor.farmparadise.service.manager.VersionRequestManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EnvUtils;
import com.galnonor.farmparadise.utils.GlideCache;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseModuleActivity {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("设置");
        tvVersion.setText(String.format("v %s", EnvUtils.getAppVersionName()));
        // The label text also serves as the fl_clean_cache check: an empty label means there is
        // nothing to clean.
        tvCacheSize.setText(GlideCache.getInstance().getCacheSize(this));
        loadUserInfo();
    }

    /**
     * The fetched detail only goes into LoginUserManager, and this screen never reads it. Failures
     * are ignored.
     */
    private void loadUserInfo() {
        if (LoginUserManager.getInstance().getUserDetail() != null) {
            return;
        }
        String json = new HttpJsonBuilder.Builder().addEqual("id", "" + LoginUserManager.getInstance()
                .getLoginUser().getUserId()).build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_USER_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<UserResultEntity>() {
                    @Override
                    public void serviceSuccessResult(UserResultEntity data) {
                        LoginUserManager.getInstance().saveUserDetail(data.getData());
                    }

                    @Override
                    public void serviceFailedResult(UserResultEntity httpResult) {
                    }
                });
    }

    @OnClick({R.id.ll_version, R.id.fl_service_agreement, R.id.fl_privacy_policy,
            R.id.btn_exit, R.id.fl_feedback, R.id.fl_about_us, R.id.fl_cancel, R.id.fl_clean_cache,
            R.id.fl_account_bind, R.id.fl_exit_home, R.id.fl_pay_password, R.id.fl_certification, R.id.fl_opinion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_version:
                // The isLatest result is ignored here.
                VersionRequestManager.with().checkVersion(this, isLatest -> {
                });
                break;
            case R.id.fl_service_agreement:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("url", HttpApiConstant.USER_SERVICE));
                break;
            case R.id.fl_privacy_policy:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", HttpApiConstant.PRIVACY_PROTOCOL));
                break;
            case R.id.fl_about_us: {
                Bundle bundle = new Bundle();
                // The bundle tells ContentActivity which content type to open.
                bundle.putInt("type", ContentActivity.TYPE_ABOUT_US);
                ActivityUtils.switchTo(this, ContentActivity.class, bundle);
                break;
            }
            case R.id.btn_exit: {
                DialogUtils.showDialog(this, "您确定要退出吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isDouble returns early on a rapid repeat tap of the confirm button, so
                        // logout runs once.
                        if (ViewUtils.isDouble()) {
                            return;
                        }
                        // Session data is cleared first, then the socket is closed, then the
                        // screen finishes.
                        LoginUserManager.getInstance().clean();
                        SocketClientInstanceManager.getInstance().close();
                        SettingsActivity.this.finish();
                    }
                });
                break;
            }
            case R.id.fl_feedback:
                // The dial button passes the same number to call.
                DialogUtils.showPhoneDialog(this, "联系客服", "13000000000", "拨打", v -> {
                    call("13000000000");
                });
                break;
            case R.id.fl_cancel:
                //注销
                DialogUtils.showDialog(this, "是否注销账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Map<String, Object> map = new HashMap<>();
                        // Form params are the login user's id and delFlag 1.
                        map.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
                        map.put("delFlag", 1);
                        Log.e("test", new Gson().toJson(map));
                        HttpUtils.with(SettingsActivity.this).doPost().addParams(map)
                                .url(HttpApiConstant.URL_CANCLE).enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult data) {
                                // On success, browsing history, the stored phone and the image
                                // cache are cleared in that order, then reLogin runs. A failure
                                // leaves all local data as it was.
                                super.serviceSuccessResult(data);
                                ToastUtils.showToast("注销成功");
                                BrowsingHistoryUtils.deleteAllData();
                                LoginUserManager.getInstance().clearPhone();
                                GlideCache.getInstance().clearImageAllCache(SettingsActivity.this);
                                LoginUserManager.getInstance().reLogin();
                            }

                            @Override
                            public void serviceFailedResult(HttpResult httpResult) {

                            }
                        });
                    }
                });
                break;
            case R.id.fl_clean_cache:
                // An empty size label counts as no cache, so the dialog is skipped.
                if (TextUtils.isEmpty(tvCacheSize.getText())) {
                    ToastUtils.showToast("无缓存");
                    return;
                }
                DialogUtils.showDialog(this, String.format("您有%s缓存，是否确认清理？", tvCacheSize.getText()), v -> {
                    // Clearing runs on a new thread. onComplete is observed on the main thread so
                    // the size label can be re-read and set there. Errors are dropped and leave
                    // the old size shown.
                    Observable.create(emitter -> {
                                GlideCache.getInstance().clearImageAllCache(this);
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object o) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    tvCacheSize.setText(GlideCache.getInstance().getCacheSize(SettingsActivity.this));
                                }
                            });

                });
                break;
            case R.id.fl_account_bind:
                //账户绑定
                if (TextUtils.isEmpty(LoginUserManager.getInstance().getPhone())) {
                    startActivity(new Intent(this, CheckPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, AccountBindActivity.class));
                }
                break;
            case R.id.fl_pay_password:
                ActivityUtils.switchTo(this, WalletPasswordActivity.class);
                break;
            case R.id.fl_certification:
                ActivityUtils.switchTo(this, CertificationActivity.class);
                break;
            case R.id.fl_opinion:
                ActivityUtils.switchTo(this, FeedbackActivity.class);
                break;
            case R.id.fl_exit_home:
                Village village = LoginUserManager.getInstance().getVillage();
                // With no village stored there is nothing to leave, so the tap is ignored.
                if (village == null) {
                    return;
                }
                DialogUtils.showDialog(this, String.format("您确定要退出%s吗？", village.getName()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read again when confirming, since the stored village may have changed
                        // while the dialog was open.
                        Village village = LoginUserManager.getInstance().getVillage();
                        if (village == null) {
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
                        map.put("villageId", village.getId());
                        HttpUtils.with(SettingsActivity.this)
                                .doPost()
                                .addParams(map)
                                .url(HttpApiConstant.URL_HOMETOWN_EXIST_VILLAGE)
                                .enqueue(new CommonHttpCallback<HttpResult>() {
                                    @Override
                                    public void serviceSuccessResult(HttpResult data) {
                                        // On success the stored phone and village are cleared and
                                        // the global listener is told the user left; the screen
                                        // itself stays open.
                                        super.serviceSuccessResult(data);
                                        ToastUtils.showToast("退出成功");
                                        LoginUserManager.getInstance().clearPhone();
                                        LoginUserManager.getInstance().saveVillage(null);
                                        GlobalListener.instance().notifyExitHometown();
                                    }

                                    @Override
                                    public void serviceFailedResult(HttpResult httpResult) {

                                    }
                                });
                    }
                });
                break;
        }
    }
}
