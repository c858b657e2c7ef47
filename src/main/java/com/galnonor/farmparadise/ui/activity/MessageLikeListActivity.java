/*
 * Shows a paged list of like messages, passing 6 to the notification cancel and to every
 * ChatMessageInstanceManager call. initData marks the messages read and triggers the first
 * refresh. Later pages come through onLoadMore. For each page, the sender ids parsed from the JSON
 * content are batch-requested from UserRequestInstanceManager, and its listener redraws the list
 * when the request succeeds. No row-tap handling is overridden here.
 */
package com.galnonor.farmparadise.ui.activity;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.MessageLikeAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.gson.Gson;

import java.util.List;

/**
 * @describe 点赞列表
 */

public class MessageLikeListActivity extends BaseListModuleRefreshActivity<MessageLikeAdapter, Msg> {


    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    Gson gson = new Gson();
    /**
     * Redraws the whole list when the user-request manager reports success. It is kept in a field
     * so onDestroy can unregister the same instance.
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
        NotificationInstanceManager.getInstance().cancel(6);
        titleLayout.setTitle("点赞");
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        ChatMessageInstanceManager.with().updateAllRead(this,6);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 6,this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Increments pageNum first, so the next unread page is asked for; page 1 leads to a
        // request for page 2.
        ChatMessageInstanceManager.with().onLoadMore(this, 6, ++pageNum,this);
    }

    @Override
    public void onRefreshResult(List<Msg> data) {
        super.onRefreshResult(data);
        // Skips everything on a null page. Otherwise ids are queued per message and sent in one
        // request before the rows are replaced.
        if(data!=null){
            for(Msg msg:data){
                String content = msg.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            baseQuickAdapter.setNewInstance(data);
        }
    }


    @Override
    public void onMoreData(List<Msg> data, int pageNum) {
        super.onMoreData(data, pageNum);
        if(data!=null){
            for(Msg msg:data){
                String content = msg.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            // Appends rather than replaces, so earlier pages stay visible.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public MessageLikeAdapter createAdapter() {
        return new MessageLikeAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call made in initData.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
