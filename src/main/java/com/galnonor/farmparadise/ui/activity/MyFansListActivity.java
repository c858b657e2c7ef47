/*
 * Lists the current user's fans with pull-to-refresh and paging through AttentionRequestManager.
 * Tapping a row opens that user's detail screen, and tapping the chat button inside a row opens a
 * friend chat; both pass the row's accordId as "userid". A refresh replaces the adapter's data and
 * closes the loading indicator whether it succeeds or fails, while load-more appends.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.ui.adapter.MyFollowVillagerAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class MyFansListActivity extends BaseListModuleRefreshActivity<MyFollowVillagerAdapter, UserEntity> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("我的粉丝");
        // Registers tv_chat for child clicks; without it onItemChildClick never fires for that
        // button.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_chat);
        onRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The item is read before the view id is checked, so it is fetched for any child click.
        UserEntity item = (UserEntity) adapter.getData().get(position);
        if(view.getId() == R.id.tv_chat){
            Bundle bundle = new Bundle();
            bundle.putLong("userid",  item.getAccordId());
            // Starts the chat from the application context instead of this activity.
            ActivityUtils.switchTo(MyApplication.getInstance(), ChatFriendActivity.class,bundle);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserEntity item = (UserEntity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("userid", item.getAccordId());
        ActivityUtils.switchTo(this, UserDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pre-increment so the next page is requested.
        AttentionRequestManager.with().onLoadMoreFansPerson(this, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        AttentionRequestManager.with().onRefreshDataFansPerson(this, this);
    }

    @Override
    public void onRefreshResult(List<UserEntity> entityList) {
        super.onRefreshResult(entityList);
        // Success closes the loading indicator here, and onRefreshFailed does the same, so it is
        // not left showing either way.
        closeLoading();
        // The list is passed through as is, including null, unlike onMoreData, which skips null.
        baseQuickAdapter.setNewInstance(entityList);
    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
        closeLoading();
    }

    @Override
    public void onMoreData(List<UserEntity> entityList, int totalPage) {
        super.onMoreData(entityList, totalPage);
        // A null page is ignored, so the existing rows stay.
        if (entityList == null) return;
        baseQuickAdapter.getData().addAll(entityList);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public MyFollowVillagerAdapter createAdapter() {
        return new MyFollowVillagerAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }
}
