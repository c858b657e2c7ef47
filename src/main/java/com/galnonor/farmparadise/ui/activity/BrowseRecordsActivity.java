/*
 * Shows a BrowseRecordsFragment in the shared fragment container and hands it the launching
 * intent's extras, unchanged, as its arguments.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.BrowseRecordsFragment;

/**
 * 浏览记录列表
 **/
public class BrowseRecordsActivity extends BaseModuleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        BrowseRecordsFragment fragment = new BrowseRecordsFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go ahead even after the activity state has been
        // saved, so the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }
}
