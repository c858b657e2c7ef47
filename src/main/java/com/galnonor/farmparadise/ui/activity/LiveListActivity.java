/*
 * Hosts a LiveListFragmentNew in R.id.act_main_fragment under a transparent, light-mode status
 * bar, and passes the logged-in user's village as the "village" argument when one is set.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.ui.fragment.LiveListFragmentNew;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

public class LiveListActivity extends BaseActivity {

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initData() {
        LiveListFragmentNew llfn = new LiveListFragmentNew();
        // Without a village, the fragment gets no arguments bundle at all.
        if (LoginUserManager.getInstance().getVillage() != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("village", LoginUserManager.getInstance().getVillage());
            llfn.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the replacement go through even after the activity's state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_main_fragment, llfn).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
