/*
 * Hosts OrderManagerFragment in the generic fragment layout and forwards the launching intent's
 * extras as the fragment's arguments, so the fragment receives whatever parameters were used to
 * start this screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.OrderManagerFragment;

public class OrderManagerActivity extends BaseModuleActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        OrderManagerFragment fmt = new OrderManagerFragment();
        Intent intent = getIntent();
        fmt.setArguments(intent.getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, though that saved state will not include it.
        fragmentManager.beginTransaction().replace(R.id.act_main_fragment,
                fmt).commitAllowingStateLoss();
    }


}
