/*
 * A village settings menu that opens one of four management screens, chosen by which row was
 * tapped. It closes itself once an update-success event is posted. Taps reach onClick through the
 * ButterKnife binding, which routes all four rows there.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 村景设置
 */
public class VillageSettingsActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("村景发布");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_villager_settings;
    }

    @OnClick({R.id.fl_baseinfo, R.id.fl_villager_manager, R.id.fl_village_record, R.id.fl_invite_villager})
    public void onClick(View view) {
        // The ids handled here must match the @OnClick list; a view id that is not in the switch
        // does nothing.
        switch (view.getId()) {
            case R.id.fl_baseinfo:
                ActivityUtils.switchTo(VillageSettingsActivity.this, VillageSetBaseInfoActivity.class);
                break;
            case R.id.fl_villager_manager:
                ActivityUtils.switchTo(VillageSettingsActivity.this, VillagerManagerActivity.class);
                break;
            case R.id.fl_village_record:
                ActivityUtils.switchTo(VillageSettingsActivity.this, VillageManagerFeedActivity.class);
                break;
            case R.id.fl_invite_villager:
                ActivityUtils.switchTo(VillageSettingsActivity.this, InviteVillagerActivity.class);
                break;
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread; any other tag leaves the
     * screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("update_village_success")) {
            finish();
        }
    }
}
