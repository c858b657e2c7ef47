/*
 * Startup screen that first checks a stored consent flag. With consent, it initializes the SDK
 * and, after a short countdown, opens either the welcome or the main screen. Without consent, it
 * loads the policy text from the server into a dialog whose two buttons choose between agreeing
 * and a basic mode. Each path picks the next screen from the "first_start" preference, where the
 * default of 1 means the welcome screen, then finishes this activity. The countdown subscription
 * is kept so onDestroy can cancel it.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.http.HttpManager;
import com.galnonor.farmparadise.service.entity.ContentEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.Util;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.SharePreferenceUtil;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseModuleActivity {
    private Disposable disposable;


    @Override
    public void initData() {
        super.initData();
        HttpManager.instance();
        ((ImageView) findViewById(R.id.iconIV)).setImageResource(R.mipmap.icon_logoysc);
        // With no saved flag the default false applies and the consent dialog is shown.
        checked = SharePreferenceUtil.getInstance().getBoolean("isYsAgree", false);
        if (!checked) {
            showXieYiDialog();
        } else {
            // The SDK is initialized only after consent; the decline button never calls it.
            MyApplication.getInstance().initSDK();
            jump();
        }
    }

    private void jump() {
        // Emits 0 to 3 once per second starting at once, mapped to 3, 2, 1, 0. The values are
        // ignored; only completion after the fourth value, about three seconds in, triggers
        // navigation.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4).map(aLong -> 3 - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                }, throwable -> {
                }, () -> {
                    // A missing "first_start" value counts as 1, so a first launch goes to
                    // WelcomeActivity.
                    if (SharePreferenceUtil.getInstance().getInt("first_start", 1) == 1) {
                        ActivityUtils.switchTo((Context) this, WelcomeActivity.class);
                    } else {
                        ActivityUtils.switchTo((Context) this, MainActivity.class);
                    }
                    finish();
                });
    }

    /**
     * Mirror of the saved "isYsAgree" flag read in initData.
     */
    private boolean checked;

    private void showXieYiDialog() {
        // Dialog width is 80% of the screen, e.g. 864 px on a 1080 px screen; tapping outside does
        // not close it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.item_ysxy)
                .setWidthAndHeight(Util.getScreenWidth(this) * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideCancel(false)
                .create();
        TextView tv_content = ((TextView) dialog.getView(R.id.tv_content));
        // Requests the content named AUTH_POLICY; the dialog is shown only once this request
        // succeeds or fails.
        final String data = new HttpJsonBuilder.Builder().addEqual("name", "AUTH_POLICY").build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_CONTENT_GET)
                .setJson(data)
                .enqueue(new CommonHttpCallback<ContentEntity>() {
                    @Override
                    public void serviceSuccessResult(ContentEntity result) {
                        Log.e("test", "text-->" + result.getData().getContent());
                        // The HTML is flattened to plain text, so the span offsets below index the
                        // visible characters.
                        String text = Html.fromHtml(result.getData().getContent()).toString();
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        try {
                            int startUI = text.indexOf("《用户服务协议》");
                            // Each span ends at its start plus the marker's character count, 8
                            // here and 6 for the second. If a marker is missing, indexOf gives -1
                            // and setSpan throws; the catch leaves the text without links. Because
                            // both spans share one try, a failure on the first also skips the
                            // second.
                            int endUI = text.indexOf("《用户服务协议》") + 8;
                            style.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    startActivity(new Intent(SplashActivity.this, WebActivity.class)
                                            .putExtra("title", "用户协议")
                                            .putExtra("url", HttpApiConstant.USER_SERVICE)
                                    );
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Links are drawn bold in a fixed blue, without underline.
                                    ds.setColor(Color.parseColor("#5C87FF"));
                                    ds.setFakeBoldText(true);
                                    ds.setUnderlineText(false);
                                }
                            }, startUI, endUI, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int startYS = text.indexOf("《隐私政策》");
                            int endYS = text.indexOf("《隐私政策》") + 6;
                            style.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    startActivity(new Intent(SplashActivity.this, WebActivity.class)
                                            .putExtra("title", "隐私政策")
                                            .putExtra("url", HttpApiConstant.PRIVACY_PROTOCOL)
                                    );
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#5C87FF"));
                                    ds.setFakeBoldText(true);
                                    ds.setUnderlineText(false);
                                }
                            }, startYS, endYS, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_content.setText(style);
                        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                        dialog.show();
                    }

                    @Override
                    public void serviceFailedResult(ContentEntity result) {
                        // On failure the dialog still opens without the loaded text, so the user
                        // can still choose.
                        dialog.show();
                    }
                });
        // Declining neither saves the flag nor initializes the SDK, so the dialog returns on the
        // next launch; this launch continues to the next screen in basic mode.
        dialog.getView(R.id.tv_ungree).setOnClickListener(view -> {
            dialog.dismiss();
            ToastUtils.showToast(R.string.enter_basic_mode);
            if (SharePreferenceUtil.getInstance().getInt("first_start", 1) == 1) {
                ActivityUtils.switchTo((Context) this, WelcomeActivity.class);
            } else {
                ActivityUtils.switchTo((Context) this, MainActivity.class);
            }
            finish();
        });
        dialog.getView(R.id.tv_agree).setOnClickListener(view -> {
            dialog.dismiss();
            MyApplication.getInstance().initSDK();
            // Saving true makes initData skip this dialog on later launches.
            SharePreferenceUtil.getInstance()
                    .saveBoolean("isYsAgree", true)
                    .commit();
            if (SharePreferenceUtil.getInstance().getInt("first_start", 1) == 1) {
                ActivityUtils.switchTo((Context) this, WelcomeActivity.class);
            } else {
                ActivityUtils.switchTo((Context) this, MainActivity.class);
            }
            finish();
        });
    }

    @Override
    public void initStatusBar() {
        // Makes the status bar translucent over the splash content.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its completion cannot open another screen after this one is
        // destroyed; it is null when the consent dialog path ran instead.
        if (disposable != null) disposable.dispose();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

}
