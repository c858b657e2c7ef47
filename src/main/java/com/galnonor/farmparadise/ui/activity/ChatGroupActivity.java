/*
 * Group chat screen built on ChatBaseActivity with its own layout. It takes the group id from the
 * groupid extra (0 if absent), clears notification 3 and marks the group as the current chat. It
 * adds the group to the chat list under kind 1 if missing and requests the group info that fills
 * in the title. Messages load with type 3, and each refresh result marks the group read. Events
 * either rename the title or close the screen when this group is exited.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.manager.ChatListManagerInstanceManager;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群的聊天窗口界面,继承于 ChatBaseActivity
 **/
public class ChatGroupActivity extends ChatBaseActivity {

    Long groupId;
    /**
     * Set only when group info arrives, so it stays null until then, and the settings screen may
     * receive a null title.
     */
    String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat_list;
    }

    @Override
    public void initData() {
        super.initData();
        NotificationInstanceManager.getInstance().cancel(3);
        groupId = getIntent().getLongExtra("groupid", 0);
        NotificationInstanceManager.getInstance().setCurrentChatId(groupId);
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        if (!ChatListManagerInstanceManager.getInstance().checkedIsInList(1, groupId)) {
            ChatListManagerInstanceManager.getInstance().joinChat(1, groupId);
        }
        GroupRequestManager.with().getGroup(this, groupId, onGroupInfoListener);
    }

    /**
     * The base onClick handles the shared input buttons first; only the menu row is handled here,
     * opening group settings with the id and the current title.
     */
    @Override
    @OnClick({R.id.tv_send, R.id.img_picture, R.id.img_emoji, R.id.img_keyboard, R.id.img_recorder, R.id.ll_menu})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_menu:
                Bundle bundle = new Bundle();
                bundle.putLong("groupid", groupId);
                bundle.putString("title", title);
                ActivityUtils.switchTo(this, GroupSettingActivity.class, bundle);
                break;
        }
    }

    GroupRequestManager.OnGroupInfoListener onGroupInfoListener = new GroupRequestManager.OnGroupInfoListener() {
        @Override
        public void onGroup(Group group) {
            title = group.getName();
            titleLayout.setTitle(group.getName());
        }

        @Override
        public void onMemberSize(int size) {

        }

        @Override
        public void onAuditSize(int size) {

        }

        @Override
        public void onGroupUser(GroupUser user) {

        }
    };

    /**
     * Registered in initData and kept until onDestroy; every finished user load redraws all
     * message rows.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected long getTargetId() {
        return groupId;
    }

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    public void loadFirstMsgs() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 3, groupId, -1, this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent anyEvent) {
        super.onMessageEvent(anyEvent);
        // An update event changes the title only when the new name is non-empty.
        if (anyEvent.getTag().equals("update_group_success")) {
            Group group = (Group) anyEvent.getData();
            if (!TextUtils.isEmpty(group.getName())) {
                titleLayout.setTitle(group.getName());
            }
        }
        // longValue unboxes groupId so the event id is compared by value; only an exit from this
        // group closes the screen.
        if (anyEvent.getTag().equals("group_exit") && anyEvent.getId() == groupId.longValue()) {
            finish();
        }
    }

    @Override
    public void onRefreshResult(List<Msg> list) {
        super.onRefreshResult(list);
        // After the base has handled the page, the group's messages are marked read in the chat
        // list.
        ChatListManagerInstanceManager.getInstance().readGroupMessage(groupId);
    }

    @Override
    public void onRefresh() {
        // Same rule as the one-to-one chat: an empty list loads the first page, otherwise
        // onLoadMore continues from id with type 3.
        if (baseQuickAdapter.getData().isEmpty()) {
            loadFirstMsgs();
        } else {
            ChatMessageInstanceManager.with().onLoadMore(this, 3, groupId, id, 1, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }


}
