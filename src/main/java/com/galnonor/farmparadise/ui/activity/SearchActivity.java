/*
 * Hosts SearchFragment inside the shared activity_fragment layout. initData passes the starting
 * intent's extras to the fragment unchanged as its arguments and places it in the
 * act_main_fragment container.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.SearchFragment;

/**
 * 搜索
 */
public class SearchActivity extends BaseModuleActivity {

    @Override
    public void initData() {
        super.initData();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the risk of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
