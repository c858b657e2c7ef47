package com.galnonor.farmparadise.ui.activity;

import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.VillageRequestInstanceManager;

/**
 * 村聊天室界面,继承于 ChatBaseActivity (type 11, target = village id)
 **/
public class ChatVillageActivity extends ChatBaseActivity {
    /**
     * Taken from the "villageid" extra. It is 0 when the extra is missing.
     */
    Long villageId;

    @Override
    public void initData() {
        super.initData();
        NotificationInstanceManager.getInstance().cancel(11);
        villageId = getIntent().getLongExtra("villageid", 0);
        titleLayout.setTitle("本村聊天室");
        // The room title is the village name, looked up through the shared village cache.
        VillageRequestInstanceManager.getInstance().register(onVillageLoadListener);
        VillageRequestInstanceManager.getInstance().addId(villageId);
        VillageRequestInstanceManager.getInstance().request(this);
        // Sender names and avatars in the room come from the user cache.
        UserRequestInstanceManager.getInstance().register(onUserLoadListener);
    }

    OnLoadDataListener onVillageLoadListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            Village village = VillageRequestInstanceManager.getInstance().getData(villageId);
            if (village != null) {
                titleLayout.setTitle(village.getName());
                VillageRequestInstanceManager.getInstance().unregister(onVillageLoadListener);
            }
        }
    };

    OnLoadDataListener onUserLoadListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected long getTargetId() {
        return villageId;
    }

    @Override
    protected int getType() {
        return 11;
    }

    @Override
    public void loadFirstMsgs() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 11, villageId, -1, this);
    }

    /**
     * Same paging rule as the other rooms: newest page first, then older pages relative to id.
     */
    @Override
    public void onRefresh() {
        if (baseQuickAdapter.getData().isEmpty()) {
            loadFirstMsgs();
        } else {
            ChatMessageInstanceManager.with().onLoadMore(this, 11, villageId, id, 1, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VillageRequestInstanceManager.getInstance().unregister(onVillageLoadListener);
        UserRequestInstanceManager.getInstance().unregister(onUserLoadListener);
    }
}
