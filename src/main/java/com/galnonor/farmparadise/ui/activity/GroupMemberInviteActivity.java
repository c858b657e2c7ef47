/*
 * Lets the viewer pick users who are not yet in a group and invite them. A refresh first fetches
 * the group's member id list and joins it into the comma-separated field ids. Only then does it
 * enable load-more and request users outside that list through HometownRequestManager. Results
 * return to onListDataRefreshContainCount, which drops the viewer, queues the other user ids with
 * UserRequestInstanceManager and shows the page. Taps toggle rows in the adapter's checked
 * collection, and the title's right button posts the selection to the invite endpoint.
 * onUserDataListener, registered in initData and unregistered in onDestroy, redraws the list once
 * the queued user data has loaded.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefreshContainCount;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.service.manager.HometownRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.GroupCreateAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout3;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberInviteActivity extends BaseListModuleRefreshActivity<GroupCreateAdapter, Hometown> {
    @BindView(R.id.tl_layout)
    TitleLayout3 titleLayout;

    long groupId;
    /**
     * Comma-joined ids of the current members, set on each refresh and reused by load-more to
     * exclude them. It is null until the first id list arrives.
     */
    String ids;

    @Override
    public GroupCreateAdapter createAdapter() {
        return new GroupCreateAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_member_remove;
    }

    @Override
    public void initData() {
        super.initData();
        groupId = getIntent().getLongExtra("groupid", 0);
        titleLayout.setTitle("邀请成员");
        titleLayout.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast. Otherwise the loading indicator is shown,
                // and either callback of the post closes it.
                if (baseQuickAdapter.getChecked().isEmpty()) {
                    ToastUtils.showToast("请选择群成员");
                    return;
                }
                showLoading();
                createGroup();
            }
        });
        recyclerView.removeItemDecorationAt(0);
        // Load-more stays off until onRefresh has the member ids, because onLoadMore sends ids.
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));
        UserRequestInstanceManager.getInstance().register(onUserDataListener);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        GroupRequestManager.with().getGroupUserIdList(this, groupId, new GroupRequestManager.OnGroupUserListListener() {
            @Override
            public void onIdList(List<String> idsList) {
                // The ids are stored before the user request is made, so later load-more pages
                // exclude the same members.
                ids = StringUtils.listToString(idsList, ",");
                smartRefreshLayout.setEnableLoadMore(true);
                HometownRequestManager.with().onRefreshDataNoIn(GroupMemberInviteActivity.this, ids,
                        onListDataRefreshContainCount);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Hometown hometown = (Hometown) adapter.getData().get(position);
        // Toggles the row in the adapter's checked collection using contains and remove, which
        // match through Hometown.equals. Then only that row is redrawn.
        if (baseQuickAdapter.getChecked().contains(hometown)) {
            baseQuickAdapter.getChecked().remove(hometown);
        } else {
            baseQuickAdapter.getChecked().add(hometown);
        }
        baseQuickAdapter.notifyItemChanged(position);
    }

    private void createGroup() {
        // This local list of user ids, built from every checked row, is separate from the ids
        // field.
        List<Long> ids = new ArrayList<>();
        for (Hometown user : baseQuickAdapter.getChecked()) {
            ids.add(user.getUserId());
        }

        // The request body is JSON, with the group id under id and the chosen user ids as an array
        // under userIds.
        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("id", groupId);
        params.put("userIds", ids);
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(gson.toJson(params))
                .url(HttpApiConstant.URL_GROUP_USER_INVITE)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        super.serviceSuccessResult(result);
                        closeLoading();
                        ToastUtils.showToast("邀请成功");
                        EventTagUtils.post("invite_group_member_success");
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                        // On failure the loading indicator is hidden and the checked selection is
                        // kept.
                        closeLoading();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Sends the same exclusion ids together with the next page number, which is incremented
        // before the call.
        HometownRequestManager.with().onLoadMoreNoIn(this, ids, ++pageNum,
                onListDataRefreshContainCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserRequestInstanceManager.getInstance().unregister(onUserDataListener);
    }

    /**
     * Redraws every row when UserRequestInstanceManager reports that its queued lookups have
     * loaded.
     */
    OnLoadDataListener onUserDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Receives the user pages requested with this activity's ids. Each page handler first passes
     * the data to the activity's inherited handler, then returns early if the data is null.
     */
    OnListDataRefreshContainCount onListDataRefreshContainCount = new OnListDataRefreshContainCount<Hometown>() {
        @Override
        public void onRefreshResult(List<Hometown> data) {
            GroupMemberInviteActivity.this.onRefreshResult(data);
            if (data == null) return;
            List<Hometown> users = new ArrayList<>();
            for (Hometown user : data) {
                // Skips the logged-in user and adds every other user id to the queue. A single
                // request call is made after the loop.
                if (LoginUserManager.getInstance().getLoginUser().getUserId() != user.getUserId()) {
                    users.add(user);
                    UserRequestInstanceManager.getInstance().addId(user.getUserId());
                }
            }
            UserRequestInstanceManager.getInstance().request(GroupMemberInviteActivity.this);
            // A refresh replaces the list with the filtered users, so a page that held only the
            // viewer shows as empty.
            baseQuickAdapter.setNewInstance(users);

        }

        @Override
        public void onMoreData(List<Hometown> data, int total) {
            GroupMemberInviteActivity.this.onMoreData(data, total);
            if (data == null) return;
            List<Hometown> users = new ArrayList<>();
            for (Hometown user : data) {
                if (LoginUserManager.getInstance().getLoginUser().getUserId() != user.getUserId()) {
                    users.add(user);
                    UserRequestInstanceManager.getInstance().addId(user.getUserId());
                }
            }
            UserRequestInstanceManager.getInstance().request(GroupMemberInviteActivity.this);
            // Appends the filtered page. notifyDataSetChanged is still called when filtering
            // leaves no users.
            baseQuickAdapter.getData().addAll(users);
            baseQuickAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCount(int count) {

        }

        @Override
        public void noMore() {
            // noMore and the two failure callbacks only pass the call on to the activity.
            GroupMemberInviteActivity.this.noMore();
        }

        @Override
        public void onRefreshFailed() {
            GroupMemberInviteActivity.this.onRefreshFailed();
        }

        @Override
        public void onMoreFailed() {
            GroupMemberInviteActivity.this.onMoreFailed();
        }
    };

}
