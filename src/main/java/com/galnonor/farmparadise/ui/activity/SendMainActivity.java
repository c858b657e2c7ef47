/*
 * Menu screen that opens one of three post composers or closes itself. It also finishes when a
 * "send_issue_success" event arrives, which SendIssueActivity posts after a successful upload, so
 * the menu does not stay behind the feed after posting.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.utils.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendMainActivity extends BaseModuleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_send_main;
    }

    @OnClick({R.id.img_send_1, R.id.img_send_2, R.id.img_send_3, R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // The first option opens the mixed text and media composer, the second the
            // text-and-image one and the third the video one.
            case R.id.img_send_1:
                ActivityUtils.switchTo((Context) this, SendIssueActivity.class);
                break;
            case R.id.img_send_2:
                ActivityUtils.switchTo((Context) this, SendTextImageIssueActivity.class);
                break;
            case R.id.img_send_3:
                ActivityUtils.switchTo((Context) this, SendVideoIssueActivity.class);
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the success tag closes the menu; any other event is ignored.
        if (event.getTag().equals("send_issue_success")) {
            finish();
        }
    }
}
