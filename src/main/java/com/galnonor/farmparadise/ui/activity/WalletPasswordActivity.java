/*
 * Shows the wallet password screen, whose single row reads as either setting or resetting the
 * payment password, depending on whether the cached user detail holds a pay password. initData
 * uses the detail cached in LoginUserManager when there is one. Otherwise it fetches the user by
 * id, caches the result and only then updates the label. Tapping the row opens
 * SetWalletPasswordActivity, and a "set_pay_pwd" message event closes this screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包密码
 */
public class WalletPasswordActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.tv_text)
    TextView tvText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallect_password;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        super.initData();

        titleLayout.setTitle("钱包密码");
        // With nothing cached, the label is set only inside the success callback, so until the
        // reply arrives the row keeps the text from the layout.
        if (LoginUserManager.getInstance().getUserDetail() == null) {
            String json = new HttpJsonBuilder.Builder()
                    .addEqual("id", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                    .build().toJson();
            HttpUtils.with(this)
                    .doJsonPost()
                    .url(HttpApiConstant.URL_USER_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<UserResultEntity>() {
                        @Override
                        public void serviceSuccessResult(UserResultEntity result) {
                            // Saves first, because loadUserData reads the detail back from
                            // LoginUserManager rather than from result.
                            LoginUserManager.getInstance().saveUserDetail(result.getData());
                            loadUserData();
                        }

                        @Override
                        public void serviceFailedResult(UserResultEntity result) {
                        }
                    });
        } else {
            loadUserData();
        }
    }

    /**
     * Reads the cached detail, so it must run only after a detail has been cached. A non-empty pay
     * password gives the reset text; a null or empty one gives the set text.
     */
    private void loadUserData() {
        if (!TextUtils.isEmpty(LoginUserManager.getInstance().getUserDetail().getPayPassword())) {
            tvText.setText("重置支付密码");
        } else {
            tvText.setText("设置支付密码");
        }
    }

    @OnClick(R.id.fl_wallet_password)
    public void onClick(View v) {
        if (v.getId() == R.id.fl_wallet_password) {
            ActivityUtils.switchTo((Context) this, SetWalletPasswordActivity.class);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Closes this screen when an event tagged "set_pay_pwd" arrives on the main thread; any
        // other tag is ignored.
        if (messageEvent.getTag().equals("set_pay_pwd")) {
            finish();
        }
    }
}
