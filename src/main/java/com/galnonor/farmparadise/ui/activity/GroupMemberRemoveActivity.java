/*
 * Lets the viewer select group members and remove them from the group. The member list pages
 * through GroupRequestManager like the plain member list, with the viewer's own entry removed from
 * each page. Taps toggle rows in the adapter's checked collection. The title's right button asks
 * for confirmation and then sends a kick request. Completion arrives as the group_kick_out_success
 * MessageEvent, which shows a toast and closes the screen.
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
import com.galnonor.farmparadise.ui.adapter.GroupMemberHandleAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout3;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberRemoveActivity extends BaseListModuleRefreshActivity<GroupMemberHandleAdapter, GroupUser> {
    @BindView(R.id.tl_layout)
    TitleLayout3 titleLayout;

    long groupId;

    @Override
    public GroupMemberHandleAdapter createAdapter() {
        return new GroupMemberHandleAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_member_remove;
    }

    @Override
    public void initData() {
        super.initData();
        groupId = getIntent().getLongExtra("groupid", 0);
        titleLayout.setTitle("删除成员");
        titleLayout.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast, and no dialog is opened.
                if (baseQuickAdapter.getChecked().isEmpty()) {
                    ToastUtils.showToast("请选择要删除的成员");
                    return;
                }
                // The kick request is built inside the confirm listener, so it reads the selection
                // as it stands when the viewer confirms.
                DialogUtils.showDialog(GroupMemberRemoveActivity.this, "确认删除吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> ids = new ArrayList<>();
                        for (GroupUser user : baseQuickAdapter.getChecked()) {
                            // Collects getId() of each checked entry, not getUserId(), as the ids
                            // to kick.
                            ids.add(user.getId());
                        }
                        // There is no callback here; success is handled in onMessageEvent.
                        GroupRequestManager.with().kickOutGroup(GroupMemberRemoveActivity.this, groupId, ids);
                    }
                });

            }
        });
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        GroupUser user = (GroupUser) adapter.getData().get(position);
        // The selection toggle matches through GroupUser.equals, and only the tapped row is
        // redrawn.
        if (baseQuickAdapter.getChecked().contains(user)) {
            baseQuickAdapter.getChecked().remove(user);
        } else {
            baseQuickAdapter.getChecked().add(user);
        }
        baseQuickAdapter.notifyItemChanged(position);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The event's data is not read; the tag alone triggers the toast and finish.
        if (event.getTag().equals("group_kick_out_success")) {
            ToastUtils.showToast("移除成功");
            finish();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        GroupRequestManager.with().onRefreshData(this, groupId, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The pre-increment turns pageNum 1 into 2 before the request, so the next page is
        // fetched.
        GroupRequestManager.with().onLoadMore(this, groupId, ++pageNum, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefreshResult(List<GroupUser> data) {
        super.onRefreshResult(data);
        if (data != null) {
            // Builds a probe with this group id and the logged-in user's id. List.remove uses
            // GroupUser.equals with it, so when it matches, the viewer's own entry is not offered
            // for removal. Only the first match is removed.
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
            // The same filtering is applied to each appended page before it is added to the
            // adapter's data.
            GroupUser user = new GroupUser();
            user.setGroupId(groupId);
            user.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
            data.remove(user);
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }
}
