/*
 * Shows the activity_application_for layout with no behavior beyond BaseModuleActivity's; initData
 * only defers to the base class.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;

/**
 * @Package com.galnonor.farmparadise.ui.activity
 */
public class ApplicationForActivity extends BaseModuleActivity {
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_application_for;
    }
}
