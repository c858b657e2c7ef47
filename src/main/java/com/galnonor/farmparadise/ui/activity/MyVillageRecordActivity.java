/*
 * Hosts MyVillageRecordFragment in the generic fragment layout and passes the launching intent's
 * extras on as the fragment's arguments, so the fragment reads the same parameters the activity
 * was started with.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.MyVillageRecordFragment;

/**
 * 我的乡村足迹
 */
public class MyVillageRecordActivity extends BaseModuleActivity {


    @Override
    public void initData() {
        super.initData();
        MyVillageRecordFragment fmt = new MyVillageRecordFragment();
        Intent intent = getIntent();
        fmt.setArguments(intent.getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction go ahead even after the activity state was
        // saved, though that saved state will not include it.
        fragmentManager.beginTransaction().replace(R.id.act_main_fragment,
                fmt).commitAllowingStateLoss();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
