/*
 * Shows a paged list of follower messages, passing 10 to each ChatMessageInstanceManager call and
 * to the notification cancel. After initData clears the notification, marks everything read and
 * refreshes, each page arrives in onRefreshResult (replace) or onMoreData (append). Before a page
 * is shown, the user id in each message's JSON content is queued with UserRequestInstanceManager
 * and one request is sent for the page. The registered listener then redraws the rows. A tap on a
 * follow message opens that user's detail screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.MessageFansAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * @describe 粉丝列表
 */

public class MessageFansListActivity extends BaseListModuleRefreshActivity<MessageFansAdapter, Msg> {
    
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    Gson gson = new Gson();
    /**
     * Refreshes all visible rows when UserRequestInstanceManager signals success. The same
     * instance is later passed to unregister, which is why it is kept in a field.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };
    
    @Override
    public void initData() {
        super.initData();
        NotificationInstanceManager.getInstance().cancel(10);
        titleLayout.setTitle("粉丝");
        // Registered ahead of onRefresh so it is listening before any batch user request is
        // issued.
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        ChatMessageInstanceManager.with().updateAllRead(this, 10);
        onRefresh();
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 10, this);
    }
    
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is bumped before the request. From page 3, for example, page 4 is fetched.
        ChatMessageInstanceManager.with().onLoadMore(this, 10, ++pageNum, this);
    }
    
    @Override
    public void onRefreshResult(List<Msg> data) {
        super.onRefreshResult(data);
        // When data is null nothing changes. Ids are collected for the whole page before the
        // single request call.
        if (data != null) {
            for (Msg msg : data) {
                String content = msg.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            // Replaces the adapter's rows with this first page.
            baseQuickAdapter.setNewInstance(data);
        }
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Msg msg = (Msg) adapter.getData().get(position);
        String content = msg.getContent();
        UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
        // Only the action "关注" leads anywhere. It opens UserDetailActivity with the sender's user
        // id under the key "userid", not a target id as in the other message lists.
        String action = userMsgVo.getAction();
        switch (action) {
            case "关注":
                Bundle bundle = new Bundle();
                bundle.putLong("userid", userMsgVo.getUserId());
                ActivityUtils.switchTo(this, UserDetailActivity.class, bundle);
                break;
        }
    }
    
    @Override
    public void onMoreData(List<Msg> data, int pageNum) {
        super.onMoreData(data, pageNum);
        if (data != null) {
            for (Msg msg : data) {
                String content = msg.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            // Adds the new page after the rows already shown, then redraws.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public MessageFansAdapter createAdapter() {
        return new MessageFansAdapter();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initData.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
