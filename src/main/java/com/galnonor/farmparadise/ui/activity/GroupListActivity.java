package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.WSBaseReqVO;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.GroupAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊列表，第一项固定为本村消息
 */
public class GroupListActivity extends BaseListModuleRefreshActivity<GroupAdapter, GroupUser> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    /**
     * Fixed rows that always go ahead of the server groups. It is filled once, in initData.
     */
    List<GroupUser> baseItems = new ArrayList<>();

    OnLoadDataListener onUserDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("群列表");

        UserRequestInstanceManager.getInstance().register(onUserDataListener);

        createBaseItems();

        onRefresh();
    }

    private void createBaseItems() {
        GroupUser baseItem = new GroupUser();
        baseItem.setGroupAvatarRes(R.mipmap.icon_logo);
        baseItem.setGroupName("本村消息");
        baseItem.setUnMsgCount(0);
        // groupId -1 marks the village row. onItemClick picks that row by position 0, not by this
        // id.
        baseItem.setGroupId(-1L);
        baseItem.setLastMsgContent("村民们正在聊天室热聊快来看看吧~");
        baseItems.add(baseItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public GroupAdapter createAdapter() {
        return new GroupAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void onRefreshResult(List<GroupUser> result) {
        super.onRefreshResult(result);
        // A null result still shows the village row.
        if (result == null) {
            result = new ArrayList<>();
        }

        // The same baseItems objects are reinserted on every refresh, so changes made to them
        // persist.
        result.addAll(0, baseItems);
        for (GroupUser item : result) {
            //消息类型,1:图片,3:语音
            switch (item.getLastMsgType()) {
                // Type 1 is shown as an image placeholder and type 3 as a voice placeholder. Other
                // types keep the server text.
                case 1:
                    item.setLastMsgContent("[图片]");
                    break;
                case 3:
                    item.setLastMsgContent("[语音]");
                    break;
            }
        }

        baseQuickAdapter.setNewInstance(result);

        // Requests nicknames for ids queued through UserRequestInstanceManager. onUserDataListener
        // redraws when they arrive.
        UserRequestInstanceManager.getInstance().request(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        GroupUser item = (GroupUser) adapter.getData().get(position);
        // Position 0 is always the village row because baseItems is inserted at index 0.
        if (position == 0) {
            if (LoginUserManager.getInstance().getVillage() == null) {
                ToastUtils.showToast("请先加入村庄");
                return;
            }
            //村消息
            Bundle bundle = new Bundle();
            // The village id comes from the logged-in user. Without a village, the toast above
            // shows instead.
            bundle.putLong("villageid", LoginUserManager.getInstance().getVillage().getId());
            ActivityUtils.switchTo(this, ChatVillageActivity.class, bundle);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("groupid", item.getGroupId());
        ActivityUtils.switchTo(this, ChatGroupActivity.class, bundle);
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            //跳转到选择要邀请的人
            ActivityUtils.switchTo((Context) this, GroupCreateActivity.class);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Passes this activity as the listener, so results come back through onRefreshResult.
        GroupRequestManager.with().onRefreshGroupData(this, LoginUserManager.getInstance().getLoginUser().getUserId(), this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the request is sent.
        GroupRequestManager.with().onLoadGroupMore(this, LoginUserManager.getInstance().getLoginUser().getUserId(), ++pageNum, this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("create_group_success")) {
            //更新列表数据
            onRefresh();
        }

        if (event.getTag().equals("receive_message")) {
            WSBaseReqVO data = (WSBaseReqVO) event.getData();
            if (data != null && data.getType() == 3) { //未读更新和聊天界面的消息更新也会触发，所以只处理类型3
                onRefresh();
            }
        }

        if (event.getTag().equals("group_exit")) {
            // Breaking right after remove keeps the loop from touching the list it just changed.
            for (GroupUser item : baseQuickAdapter.getData()) {
                if (event.getId() == item.getGroupId()) {
                    baseQuickAdapter.remove(item);
                    break;
                }
            }
            baseQuickAdapter.notifyDataSetChanged();
        }

        if (event.getTag().equals("group_message_read")) {
            //将群id的未读数量置为0
            for (GroupUser item : baseQuickAdapter.getData()) {
                // Matched on item.getId(), not groupId. Rows with a null id, including the village
                // row, are skipped.
                if (item.getId() != null && event.getId() == item.getId()) {
                    item.setUnMsgCount(0);
                    break;
                }
            }
            baseQuickAdapter.notifyDataSetChanged();
        }

        if (event.getTag().equals("update_group_success")) {
            Group group = (Group) event.getData();
            for (GroupUser item : baseQuickAdapter.getData()) {
                // A blank name or head image keeps the current value.
                if (group.getId() != null && group.getId().equals(item.getGroupId())) {
                    int position = baseQuickAdapter.getData().indexOf(item);
                    //找到后更新
                    if (!TextUtils.isEmpty(group.getName())) {
                        item.setGroupName(group.getName());
                    }
                    if (!TextUtils.isEmpty(group.getHeadImg())) {
                        item.setGroupHead(group.getHeadImg());
                    }
                    baseQuickAdapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserRequestInstanceManager.getInstance().unregister(onUserDataListener);
    }
}
