/*
 * Shows a paged, pull-to-refresh list of Msg entries fetched through ChatMessageInstanceManager,
 * with one locally built entry pinned at the top that opens the village chat. initData builds that
 * entry once and then triggers the first refresh. Each refresh result gets the entry prepended at
 * index 0, while load-more appends pages after it. firstMsg must be assigned before
 * onRefreshResult runs, which holds because initData sets it before calling onRefresh.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.ui.adapter.MessageVillageAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 本村消息界面
 */
public class MessageVillageActivity extends BaseListModuleRefreshActivity<MessageVillageAdapter, Msg> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("本村消息");
        firstMsg = new Msg();
        // Marks the messages of category 11 as read before listing; refresh and load-more pass the
        // same 11, so all three calls address one category.
        ChatMessageInstanceManager.with().updateAllRead(this, 11);
        UserMsgVo vo = new UserMsgVo();
        vo.setAction("聊天室消息");
        vo.setContent("村民们正在本次热聊快来看看吧~");
        // The pinned entry's content is stored as the JSON of a UserMsgVo rather than as plain
        // text.
        firstMsg.setContent(new Gson().toJson(vo));
        // The timestamp is taken once in initData and is not renewed on later refreshes.
        firstMsg.setCreateAt(DateUtils.getNowTime());
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatMessageInstanceManager.with().onRefreshData(this, 11, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pre-increments pageNum so the request asks for the page after the one last requested.
        ChatMessageInstanceManager.with().onLoadMore(this, 11, ++pageNum, this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // After a refresh, position 0 is always the pinned entry, so only it opens the chat.
        if(position == 0){
            Bundle bundle = new Bundle();
            // Reads the id from the logged-in user's village, so a village must be set.
            bundle.putLong("villageid", LoginUserManager.getInstance().getVillage().getId());
            ActivityUtils.switchTo(this, ChatVillageActivity.class, bundle);
        }
    }

    private Msg firstMsg;

    @Override
    public void onRefreshResult(List<Msg> entityList) {
        super.onRefreshResult(entityList);
        if (entityList != null) {
            // Inserts into the list returned by the request itself, so that list must be mutable;
            // a null list leaves the previous rows in place.
            entityList.add(0, firstMsg);
            baseQuickAdapter.setNewInstance(entityList);
        }
    }


    @Override
    public void onMoreData(List<Msg> entityList, int totalPage) {
        super.onMoreData(entityList, totalPage);
        if (entityList != null) {
            // Appends to the adapter's backing list and redraws every row; the pinned entry stays
            // at index 0.
            baseQuickAdapter.getData().addAll(entityList);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public MessageVillageAdapter createAdapter() {
        return new MessageVillageAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }
}
