/*
 * Shows the bound phone number in masked form and opens CheckPhoneActivity so the user can change
 * it. The number is read from LoginUserManager when the screen starts. It is read again whenever a
 * "set_phone" event arrives, so the text follows a change made on the other screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.ui.view.TitleLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBindActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_phone)
    TextView tvPhone;


    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("账户绑定");
        loadPhone();
    }


    private void loadPhone() {
        String phone = LoginUserManager.getInstance().getPhone();
        // With no stored phone, the text view keeps whatever the layout gives it.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Keeps the first three characters and everything from index 7 on. For an 11-digit number,
        // that shows the first three and the last four digits around four asterisks.
        tvPhone.setText(String.format("已绑定 %s****%s", phone.substring(0, 3), phone.substring(7)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_bind;
    }

    @OnClick({R.id.tv_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify:
                startActivity(new Intent(this, CheckPhoneActivity.class));
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the "set_phone" tag triggers a reload; this screen ignores all other events.
        if (event.getTag().equals("set_phone")) {
            loadPhone();
        }
    }
}
