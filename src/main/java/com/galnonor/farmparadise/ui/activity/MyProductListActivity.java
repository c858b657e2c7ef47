/*
 * Hosts a MyProductListFragment in the act_main_fragment container and hands it the launching
 * intent's extras unchanged as its arguments.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.MyProductListFragment;

/**
 * 我的产品列表界面
 */
public class MyProductListActivity extends BaseModuleActivity {

    @Override
    public void initData() {
        super.initData();
        MyProductListFragment fragment = new MyProductListFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace keeps one fragment in the container, and commitAllowingStateLoss allows the
        // commit after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
