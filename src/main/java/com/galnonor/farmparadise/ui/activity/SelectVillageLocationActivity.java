package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.utils.ActivityUtils;

/**
 * 选择村庄位置: an intro step whose next button goes on to the village picker (CreateVillage).
 * Its binding holds no views besides btn_next.
 */
public class SelectVillageLocationActivity extends BaseModuleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_village_location;
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            ActivityUtils.switchTo(this, CreateVillageActivity.class);
            finish();
        }
    }
}
