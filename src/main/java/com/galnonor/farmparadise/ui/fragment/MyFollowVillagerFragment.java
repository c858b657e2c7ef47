/*
 * Shows the signed-in user's followed people as a paged list and routes taps to other screens. The
 * first time the fragment becomes visible it registers the chat button and triggers a refresh.
 * AttentionRequestManager runs each request and reports back through this fragment's
 * onRefreshResult, onRefreshFailed and onMoreData callbacks, which fill the shared adapter. The
 * page counter pageNum is inherited and advanced here before each load-more request.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.adapter.MyFollowVillagerAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

/**
 * Rows hold UserEntity items; both click handlers read the followed user's id from getPassivityId.
 */
public class MyFollowVillagerFragment extends BaseListModuleFragment<MyFollowVillagerAdapter, UserEntity> {
    @Override
    public MyFollowVillagerAdapter createAdapter() {
        return new MyFollowVillagerAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Without this registration a tap on the chat button would not reach onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_chat);
        onRefresh();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The position indexes the adapter's current data, so it must match what was last set or
        // appended.
        UserEntity item = (UserEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_chat:
                Bundle bundle = new Bundle();
                bundle.putLong("userid", item.getPassivityId());
                // Starts the chat screen from the application context rather than this fragment's
                // context.
                ActivityUtils.switchTo(MyApplication.getInstance(), ChatFriendActivity.class, bundle);
                break;
        }
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        super.onItemClick(adapter, view, position);
        UserEntity item = (UserEntity) adapter.getData().get(position);
        Bundle b = new Bundle();
        // The same "userid" key is used for the chat and the detail screens, both fed with the
        // followed user's id.
        b.putLong("userid", item.getPassivityId());
        ActivityUtils.switchTo(getContext(), UserDetailActivity.class, b);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The counter is bumped before the call, so with pageNum at 1 the request asks for page 2
        // and pageNum stays 2 for the next load.
        AttentionRequestManager.with().onLoadMorePerson(getContext(), ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        AttentionRequestManager.with().onRefreshDataPerson(getContext(), this);
    }

    @Override
    public void onRefreshResult(List<UserEntity> list) {
        super.onRefreshResult(list);
        closeLoading();
        // A refresh replaces the whole list instead of appending to it.
        baseQuickAdapter.setNewInstance(list);
    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
        closeLoading();
    }

    @Override
    public void onMoreData(List<UserEntity> list, int pageNum) {
        super.onMoreData(list, pageNum);
        // A null page is ignored, so the list keeps its current rows.
        if (list == null) return;
        baseQuickAdapter.getData().addAll(list);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
