/*
 * On start it clears the pending notification and the unread state for that message type, then
 * shows the fragment. The fragment receives this screen's intent extras as its arguments and goes
 * into the act_main_fragment container of activity_fragment.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.ui.fragment.MessageMoneyFragment;

/**
 * 钱包明细: hosts MessageMoneyFragment. Also the target of the type 9 (money) notification, whose
 * messages count as read once this screen opens.
 */
public class MessageMoneyActivity extends BaseModuleActivity {
    @Override
    public void initData() {
        super.initData();
        NotificationInstanceManager.getInstance().cancel(9);
        ChatMessageInstanceManager.with().updateAllRead(this, 9);
        MessageMoneyFragment fragment = new MessageMoneyFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the commit go through even after the state was saved, so
        // the change may not survive a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
