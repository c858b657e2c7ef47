/*
 * Shows a paged list of comment messages, passing 7 to every ChatMessageInstanceManager call and
 * to the notification cancel. initData cancels that notification, registers a listener, marks all
 * messages read and starts the first refresh. The base class then hands each loaded page to
 * onRefreshResult or onMoreData. Each message's JSON content is parsed into a UserMsgVo so the
 * sender ids can be requested in one batch from UserRequestInstanceManager, whose success callback
 * redraws the list. Tapping a row opens a screen chosen by that message's action string.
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
import com.galnonor.farmparadise.ui.adapter.MessageCommentAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * @describe 评论列表
 */

public class MessageCommentListActivity extends BaseListModuleRefreshActivity<MessageCommentAdapter, Msg> {
    
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    Gson gson = new Gson();
    /**
     * Redraws every row once UserRequestInstanceManager reports a load. It is registered in
     * initData and removed in onDestroy, so the manager holds this activity only while it is
     * alive.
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
        NotificationInstanceManager.getInstance().cancel(7);
        titleLayout.setTitle("评论");
        // The listener is registered before onRefresh, so it is already in place when
        // onRefreshResult sends its batch user request.
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        ChatMessageInstanceManager.with().updateAllRead(this, 7);
        onRefresh();
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 7, this);
    }
    
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The pre-increment advances pageNum before the call. If pageNum is 1, page 2 is requested
        // and pageNum stays 2 afterwards.
        ChatMessageInstanceManager.with().onLoadMore(this, 7, ++pageNum, this);
    }
    
    @Override
    public void onRefreshResult(List<Msg> data) {
        super.onRefreshResult(data);
        // A null page leaves the adapter untouched. Otherwise every sender id on the page is
        // queued, one request covers them all, and only then is the list replaced.
        if (data != null) {
            for (Msg msg : data) {
                String content = msg.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            // setNewInstance makes this list the adapter's data, discarding rows loaded from
            // earlier pages.
            baseQuickAdapter.setNewInstance(data);
        }
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The content is parsed again on each tap rather than cached. Its action string picks the
        // destination, and an action matching no case does nothing.
        Msg msg = (Msg) adapter.getData().get(position);
        String content = msg.getContent();
        UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
        switch (userMsgVo.getAction()) {
            case "发布":
                Bundle bundle = new Bundle();
                // All three branches pass the message's target id under the key "id"; only the
                // destination activity differs.
                bundle.putLong("id", userMsgVo.getTargetId());
                ActivityUtils.switchTo(this, CommentListActivity.class, bundle);
                break;
            case "商品":
                Bundle productCommentBundle = new Bundle();
                productCommentBundle.putLong("id", userMsgVo.getTargetId());
                ActivityUtils.switchTo(this, ProductCommentListActivity.class, productCommentBundle);
                break;
            case "评论":
                Bundle commentBundle = new Bundle();
                commentBundle.putLong("id", userMsgVo.getTargetId());
                ActivityUtils.switchTo(this, CommentDetailActivity.class, commentBundle);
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
            // Appends to the adapter's existing list and redraws it, whereas a refresh replaces
            // the list.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public MessageCommentAdapter createAdapter() {
        return new MessageCommentAdapter();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData; without it the manager would keep calling into a
        // destroyed activity's adapter.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
