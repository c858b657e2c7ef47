/*
 * Lists a group's pending join requests and lets the viewer approve or reject each one. Paging
 * works as in the member list: onRefresh and onLoadMore fetch pages through GroupRequestManager,
 * with this activity as the callback. The pass and reject buttons only send an audit request. The
 * updated status later arrives as an EventBus MessageEvent, which patches the matching row in
 * place. Both result handlers remove the logged-in user's own entry before showing a page.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.ui.adapter.GroupMemberAuditAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberAuditActivity extends BaseListModuleRefreshActivity<GroupMemberAuditAdapter, GroupUser> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    long groupId;

    @Override
    public GroupMemberAuditAdapter createAdapter() {
        return new GroupMemberAuditAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public void initData() {
        super.initData();
        groupId = getIntent().getLongExtra("groupid", 0);
        titleLayout.setTitle("入群申请");
        // Taps on these two button ids reach onItemChildClick only because both ids are registered
        // here.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_pass);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_reject);
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));
        onRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        GroupUser user = (GroupUser) adapter.getData().get(position);
        // audit result: 0 = pass, 1 = reject
        switch (view.getId()) {
            case R.id.tv_pass:
                // This call only sends the request; the row changes when the audit event comes
                // back.
                GroupRequestManager.with().groupUserAudit(this, groupId, user.getUserId(), 0);
                break;
            case R.id.tv_reject:
                GroupRequestManager.with().groupUserAudit(this, groupId, user.getUserId(), 1);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The handler runs on the main thread, so it can touch the adapter directly. Audit events
        // for other groups are ignored below.
        if (event.getTag().equals("group_user_audit_pass") || event.getTag().equals("group_user_audit_reject")) {
            GroupUser user = (GroupUser) event.getData();
            if (user.getGroupId() != groupId) {
                return;
            }
            // indexOf matches through GroupUser.equals, so the event's object is found only if
            // equals matches it to a loaded row. A result of -1 means no loaded row matched, and
            // nothing changes.
            int position = baseQuickAdapter.getData().indexOf(user);
            if (position != -1) {
                baseQuickAdapter.getData().get(position).setStatus(user.getStatus());
                baseQuickAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        GroupRequestManager.with().onRefreshDataAudit(this, groupId, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The pre-increment requests the following page, for example page 3 when pageNum is 2.
        GroupRequestManager.with().onLoadMoreAudit(this, groupId, ++pageNum, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefreshResult(List<GroupUser> data) {
        super.onRefreshResult(data);
        if (data != null) {
            // Builds a probe with this group id and the logged-in user's id, so List.remove can
            // find the viewer's own entry through GroupUser.equals. Only the first match is
            // removed, and a page with no match is shown unchanged.
            GroupUser user = new GroupUser();
            user.setGroupId(groupId);
            user.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
            data.remove(user);
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onMoreData(List<GroupUser> data, int total) {
        super.onMoreData(data, total);
        if (data != null) {
            GroupUser user = new GroupUser();
            user.setGroupId(groupId);
            user.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
            data.remove(user);
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }
}
