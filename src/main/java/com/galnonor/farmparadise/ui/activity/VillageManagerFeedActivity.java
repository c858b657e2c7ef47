package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.VillageManagerFeedFragment;

/**
 * 家乡介绍管理: hosts VillageManagerFeedFragment.
 */
public class VillageManagerFeedActivity extends BaseModuleActivity {
    @Override
    public void initData() {
        super.initData();
        VillageManagerFeedFragment fragment = new VillageManagerFeedFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
