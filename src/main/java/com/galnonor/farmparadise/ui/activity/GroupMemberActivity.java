/*
 * Shows a group's members as a paged, pull-to-refresh list. initData reads the group id, changes
 * the list's spacing and starts the first refresh. onRefresh and onLoadMore then ask
 * GroupRequestManager for pages and pass this activity as the callback. Results come back through
 * onRefreshResult, which replaces the list, and onMoreData, which appends to it.
 */
package com.galnonor.farmparadise.ui.activity;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.ui.adapter.GroupMemberAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.List;

public class GroupMemberActivity extends BaseListModuleRefreshActivity<GroupMemberAdapter, GroupUser> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    long groupId;

    @Override
    public GroupMemberAdapter createAdapter() {
        return new GroupMemberAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public void initData() {
        super.initData();
        // The group id is read before the first onRefresh because every request uses it. If the
        // extra is missing, the group id is 0.
        groupId = getIntent().getLongExtra("groupid", 0);
        titleLayout.setTitle("群成员");
        // Replaces the list's first item decoration with a 10dp spacing decoration.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        GroupRequestManager.with().onRefreshData(this, groupId, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The pre-increment asks for the next page: with pageNum at 1, the request is for page 2.
        GroupRequestManager.with().onLoadMore(this, groupId, ++pageNum, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefreshResult(List<GroupUser> data) {
        super.onRefreshResult(data);
        // A null result leaves the items already shown unchanged.
        if (data != null) {
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onMoreData(List<GroupUser> data, int total) {
        super.onMoreData(data, total);
        if (data != null) {
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }
}
