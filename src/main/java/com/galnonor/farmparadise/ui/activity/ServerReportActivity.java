/*
 * Hosts ServerReportFragment in a generic fragment-container layout, colours the status bar with
 * color c1, and passes the launching intent's extras on as the fragment's arguments.
 */
package com.galnonor.farmparadise.ui.activity;


import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.ServerReportFragment;
import com.jaeger.library.StatusBarUtil;

public class ServerReportActivity extends BaseModuleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c1));
        ServerReportFragment fragment = new ServerReportFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace swaps the fragment into the container id. Allowing state loss avoids an
        // exception when state has already been saved, at the cost that the transaction may be
        // lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment, fragment)
                .commitAllowingStateLoss();
    }
}
