/*
 * Holds GoVillageDetailFragment in the act_main_fragment container. The intent's extras are passed
 * to the fragment unchanged as its arguments. The status bar is made translucent with a light
 * style.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.GoVillageDetailFragment;
import com.jaeger.library.StatusBarUtil;

public class GoVillageDetailActivity extends BaseModuleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        GoVillageDetailFragment fragment = new GoVillageDetailFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved. If
        // the activity is then restored, this transaction can be lost.
        fragmentTransaction.replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void initStatusBar() {
        // A status bar alpha of 0 lets the content show through fully, and no view is given for
        // offset padding.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }
}
