/*
 * Shows a paged list of @-mention messages of category 5 and marks them read and clears their
 * notification when the screen opens. The refresh and load-more calls go to
 * ChatMessageInstanceManager, which calls back into onRefreshResult and onMoreData. Each message's
 * JSON content is parsed to collect sender ids, which UserRequestInstanceManager fetches in a
 * batch. Its registered listener then redraws the adapter once the users arrive.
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
import com.galnonor.farmparadise.ui.adapter.MessageAtMeAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.google.gson.Gson;

import java.util.List;

public class MessageAtMeListActivity extends BaseListModuleRefreshActivity<MessageAtMeAdapter, Msg> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    Gson gson = new Gson();
    /**
     * The listener is registered with UserRequestInstanceManager in initData and removed in
     * onDestroy. It only re-renders the adapter's rows.
     */
    OnLoadDataListener onLoadDataListener = () -> baseQuickAdapter.notifyDataSetChanged();

    @Override
    public void initData() {
        super.initData();
        // The same value 5 selects the notification cancelled here and the category used for the
        // read, refresh and load-more calls below.
        NotificationInstanceManager.getInstance().cancel(5);
        titleLayout.setTitle("at我");
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        ChatMessageInstanceManager.with().updateAllRead(this, 5);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 5, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the call, so the first load-more after a refresh asks for
        // the page after the one the base class tracks.
        ChatMessageInstanceManager.with().onLoadMore(this, 5, ++pageNum, this);
    }

    @Override
    public void onRefreshResult(List<Msg> data) {
        super.onRefreshResult(data);
        // When data is null the list is left untouched. Otherwise every sender id is queued before
        // a single batch request is made, and then the list is replaced.
        if (data != null) {
            for (Msg message : data) {
                String content = message.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public MessageAtMeAdapter createAdapter() {
        return new MessageAtMeAdapter();
    }

    @Override
    public void onMoreData(List<Msg> data, int totalSize) {
        super.onMoreData(data, totalSize);
        if (data != null) {
            for (Msg message : data) {
                String content = message.getContent();
                UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
                UserRequestInstanceManager.getInstance().addId(userMsgVo.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
            // Load-more appends to the existing rows rather than replacing them, then notifies the
            // adapter to redraw.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        String content = ((Msg) adapter.getData().get(position)).getContent();
        UserMsgVo userMsgVo = gson.fromJson(content, UserMsgVo.class);
        // Only the "@" action opens VillageRecordDetailActivity, passing targetId as "id" and
        // userId as "userid". Taps on any other action do nothing.
        switch (userMsgVo.getAction()) {
            case "@":
                Bundle bundle = new Bundle();
                bundle.putLong("id", userMsgVo.getTargetId());
                bundle.putLong("userid", userMsgVo.getUserId());
                ActivityUtils.switchTo(this, VillageRecordDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
