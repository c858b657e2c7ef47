package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.VillageRecordFragment;

/**
 * 村志: hosts VillageRecordFragment. The "villageid" extra reaches the fragment and its tabs as
 * arguments.
 */
public class VillageRecordActivity extends BaseModuleActivity {
    @Override
    public void initData() {
        super.initData();
        VillageRecordFragment fragment = new VillageRecordFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
