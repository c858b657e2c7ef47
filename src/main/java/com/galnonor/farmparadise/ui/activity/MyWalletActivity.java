/*
 * Shows the user's wallet balance and opens the recharge, withdraw and money-detail screens. The
 * balance is fetched in initData. It is fetched again when a recharge succeeds, through a listener
 * registered with the shared GlobalListener, and when a withdraw_success message event arrives.
 * Each fetch writes the formatted balance into tvMoney, or 0.0 when no Money comes back. The
 * recharge listener is added in initData and removed in onDestroy, so the two calls must stay
 * paired.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.GlobalListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Money;
import com.galnonor.farmparadise.service.manager.ReportRequestManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseModuleActivity {


    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.tv_money)
    TextView tvMoney;


    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private GlobalListener.OnRechargeListener rechargeListener = new GlobalListener.OnRechargeListener() {
        @Override
        public void onSuccess() {
            loadMoney();
        }
    };

    @Override
    public void initData() {
        super.initData();
        // Registered before the first load, so a recharge that finishes while this screen is open
        // triggers another fetch.
        GlobalListener.instance().addRechargeListener(rechargeListener);
        titleLayout.setTitle("我的钱包");
        loadMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalListener.instance().removeRechargeListener(rechargeListener);
    }


    @OnClick({R.id.btn_recharge, R.id.btn_withdraw, R.id.tv_money_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                ActivityUtils.switchTo(this, RechargeActivity.class);
                break;
            case R.id.btn_withdraw:
                ActivityUtils.switchTo(this, WithdrawActivity.class);
                break;
            case R.id.tv_money_detail:
                ActivityUtils.switchTo(this, MessageMoneyActivity.class);
                break;
        }
    }


    private void loadMoney(){
        ReportRequestManager.with().loadMoney(this, new ReportRequestManager.OnMoneyLister() {
            @Override
            public void onMoney(Money money) {
                // A null result shows 0.0 rather than leaving the previous text in place.
                if(null!=money){
                    tvMoney.setText(StringUtils.numberFormat(money.getBalance()));
                }else{
                    tvMoney.setText("0.0");
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(event.getTag().equals("withdraw_success")){
            loadMoney();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_wallet;
    }
}
