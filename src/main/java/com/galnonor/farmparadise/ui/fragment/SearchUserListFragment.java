/*
 * Runs a paged user search through UserRequestManager and shows the results in SearchUserAdapter.
 * The fragment itself is the callback that receives refresh and load-more results. search stores
 * the term in key, onFragmentFirstVisible replays it, and pull-to-refresh and paging reuse it, so
 * every request targets the same term. Tapping a row opens that user's detail screen. Tapping the
 * follow button sends a follow request and marks the row as followed on success.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestManager;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.adapter.SearchUserAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.List;

public class SearchUserListFragment extends SearchBaseListFragment<SearchUserAdapter, UserEntity> {

    /**
     * Holds the last term given to search, which may be empty or null; onLoadMore and onRefresh
     * read it.
     */
    String key;

    @Override
    public SearchUserAdapter createAdapter() {
        return new SearchUserAdapter();
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Registering tv_follow here is what makes onItemChildClick fire, so that method treats
        // every child click as a follow tap. Calling search(key) afterwards repeats any term set
        // before the adapter existed, when search skipped the request.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_follow);
        search(key);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        UserEntity userEntity = (UserEntity) adapter.getData().get(position);

        // The logged-in user is the follower and the tapped row's user is the one followed. On
        // success the row's attention status becomes 1 and the whole list is redrawn so the button
        // changes.
        Attention attention = new Attention();
        attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
        attention.setPassivityId(userEntity.getId());
        attention.setType(0);
        attention.setStatus(0);
        AttentionRequestManager.with().add(getContext(), attention, new AttentionRequestManager.OnAttentionAddListener() {
            @Override
            public void onAttentionAdd() {
                userEntity.setAttentionStatus(1);
                baseQuickAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAttentionAddFailed() {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserEntity userEntity = (UserEntity) adapter.getData().get(position);

        Bundle bundle = new Bundle();
        bundle.putLong("userid", userEntity.getId());
        ActivityUtils.switchTo(getContext(), UserDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pre-increments the inherited pageNum so the request asks for the page after the last one
        // requested.
        UserRequestManager.with().onLoadMoreSearch(getContext(), key, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        UserRequestManager.with().onRefreshDataSearch(getContext(), key, this);
    }

    @Override
    public void onRefreshResult(List<UserEntity> data) {
        super.onRefreshResult(data);
        baseQuickAdapter.setNewInstance(data);
    }

    @Override
    public void onMoreData(List<UserEntity> data, int __) {
        super.onMoreData(data, __);
        // A null page leaves the current rows untouched; otherwise the rows are appended and the
        // list is redrawn.
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String key) {
        // The term is stored even when no request goes out, so an empty term or a missing adapter
        // only postpones the search until onFragmentFirstVisible or a refresh.
        this.key = key;
        if (!TextUtils.isEmpty(key)) {
            if (baseQuickAdapter != null) {
                UserRequestManager.with().onRefreshDataSearch(getContext(), key, this);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
