/*
 * Shows the account's balance, total income, withdrawn amount and frozen amount. initData only
 * tints the status bar. onResume fires three independent requests through ReportRequestManager
 * each time the screen comes to the front, and each callback fills its own TextViews, so the
 * figures refresh after returning from other screens. The title back button finishes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.Money;
import com.galnonor.farmparadise.service.manager.ReportRequestManager;
import com.galnonor.farmparadise.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;

public class ServerBalanceActivity extends BaseModuleActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_total_in)
    TextView tvTotalIn;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_freeze)
    TextView tvFreeze;


    @Override
    public int getLayoutId() {
        return R.layout.activity_server_balance;
    }

    @Override
    public void initData() {
        super.initData();
        // Colours the status bar with c1, without translucency.
        StatusBarUtil.setColorNoTranslucent(ServerBalanceActivity.this, getResources().getColor(R.color.c1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills total income. The call at 548 is the same except that the fourth argument is 0
        // rather than 1, and it fills the frozen amount.
        ReportRequestManager.with().onSum(this, null, null, 1, 0, new ReportRequestManager.OnTotalListener() {
            @Override
            public void onTotal(String total) {
                tvTotalIn.setText(StringUtils.numberFormat(total));
            }
        });
        ReportRequestManager.with().loadMoney(this, new ReportRequestManager.OnMoneyLister() {
            @Override
            public void onMoney(Money money) {
                // When money is null, both withdrawn and balance show "0.0" instead of formatted
                // values.
                if (money != null) {
                    tvWithdraw.setText(StringUtils.numberFormat(money.getWithdrawAmount()));
                    tvBalance.setText(StringUtils.numberFormat(money.getBalance()));
                } else {
                    tvWithdraw.setText("0.0");
                    tvBalance.setText("0.0");
                }
            }
        });

        ReportRequestManager.with().onSum(this, null, null, 0, 0, new ReportRequestManager.OnTotalListener() {
            @Override
            public void onTotal(String total) {
                tvFreeze.setText(StringUtils.numberFormat(total));
            }
        });
    }


    /**
     * Only the title back button is handled; it closes the screen.
     */
    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back: {
                finish();
            }
            break;

        }
    }
}
