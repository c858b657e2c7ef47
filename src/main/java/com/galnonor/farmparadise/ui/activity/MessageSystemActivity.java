/*
 * Shows the paged system message list. On start it clears the matching notification and unread
 * state, then loads the first page. Refresh and load-more requests go through
 * ChatMessageInstanceManager, with the activity itself passed as the callback that fills the
 * adapter.
 */
package com.galnonor.farmparadise.ui.activity;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.ui.adapter.MessageSystemAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;

import java.util.List;

/**
 * 系统消息: lists messages of type 4. Each message's content is JSON for a UserMsgVo.
 */
public class MessageSystemActivity extends BaseListModuleRefreshActivity<MessageSystemAdapter, Msg> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public void initData() {
        super.initData();
        // The same type 4 is passed to cancel, updateAllRead, refresh and load more.
        NotificationInstanceManager.getInstance().cancel(4);
        titleLayout.setTitle("系统消息");
        ChatMessageInstanceManager.with().updateAllRead(this, 4);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 4, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is raised before the call, so the request is for the page after the last one
        // loaded: with pageNum 1 it asks for page 2.
        ChatMessageInstanceManager.with().onLoadMore(this, 4, ++pageNum, this);
    }

    @Override
    public void onRefreshResult(List<Msg> data) {
        super.onRefreshResult(data);
        if (data != null) {
            // A null result leaves the current rows in place; otherwise the new list replaces
            // them.
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onMoreData(List<Msg> data, int totalSize) {
        super.onMoreData(data, totalSize);
        if (data != null) {
            // Appends to the adapter's own list and then redraws all rows, not only the new range.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public MessageSystemAdapter createAdapter() {
        return new MessageSystemAdapter();
    }
}
