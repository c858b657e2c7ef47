/*
 * Hosts UserDetailFragment in the shared fragment layout, passes the launching intent's extras on
 * unchanged as the fragment's arguments, and gives the screen a transparent status bar.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.UserDetailFragment;
import com.galnonor.farmparadise.utils.StatusBarUtils;

public class UserDetailActivity extends BaseModuleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace keeps the container from stacking a second fragment, and commitAllowingStateLoss
        // lets the commit go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.transparent(this);
    }
}
