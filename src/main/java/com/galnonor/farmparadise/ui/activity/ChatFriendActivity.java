/*
 * One-to-one chat screen built on ChatBaseActivity. It takes the peer's id from the userid extra
 * (0 if absent), clears notification 2 and marks this peer as the current chat. It requests the
 * peer's profile so the nickname can become the title, and it adds the peer to the chat list under
 * kind 0 if the peer is missing. Message loading uses type 2 with that id.
 */
package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.ChatListManagerInstanceManager;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;

/**
 * 一对一的聊天窗口界面,继承于 ChatBaseActivity
 **/
public class ChatFriendActivity extends ChatBaseActivity {
    Long userid;

    @Override
    public void initData() {
        super.initData();
        NotificationInstanceManager.getInstance().cancel(2);
        userid = getIntent().getLongExtra("userid", 0);
        NotificationInstanceManager.getInstance().setCurrentChatId(userid);
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        UserRequestInstanceManager.getInstance().addId(userid);
        UserRequestInstanceManager.getInstance().request(this);
        if (!ChatListManagerInstanceManager.getInstance().checkedIsInList(0, userid)) {
            ChatListManagerInstanceManager.getInstance().joinChat(0, userid);
        }
    }

    /**
     * Stays registered until a load yields this peer's profile, then sets the title and
     * unregisters itself; onDestroy unregisters it again in case that never happened.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            UserEntity entity = UserRequestInstanceManager.getInstance().getData(userid);
            if (entity != null) {
                titleLayout.setTitle(entity.getNickName());
                UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
            }
        }
    };

    @Override
    protected long getTargetId() {
        return userid;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    public void loadFirstMsgs() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 2, userid, -1, this);
    }

    /**
     * An empty list means nothing is shown yet, so the first page is loaded; otherwise onLoadMore
     * continues from the inherited id with type 2.
     */
    @Override
    public void onRefresh() {
        if (baseQuickAdapter.getData().isEmpty()) {
            loadFirstMsgs();
        } else {
            ChatMessageInstanceManager.with().onLoadMore(this, 2, userid, id, 1, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
