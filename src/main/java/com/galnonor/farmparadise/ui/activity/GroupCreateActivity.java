/*
 * Lets the user pick members from a paged list of Hometown entries and create a group from them.
 * Each page goes through onListDataRefreshContainCount, which drops the logged-in user and queues
 * the remaining user ids with UserRequestInstanceManager. onUserDataListener then redraws the rows
 * when those user details arrive. The listener is registered in initData and unregistered in
 * onDestroy. Taps toggle entries in the adapter's checked collection, and the next button turns
 * that collection into a group-creation request. On success the screen posts an event and closes.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.HometownRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.GroupCreateAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCreateActivity extends BaseListModuleRefreshActivity<GroupCreateAdapter, Hometown> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("新建群");
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));

        //添加注册用户请求数据事件
        UserRequestInstanceManager.getInstance().register(onUserDataListener);

        // Starts the first page load directly; the same path runs on pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        HometownRequestManager.with().onRefreshData(this, onListDataRefreshContainCount);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Hometown item = (Hometown) adapter.getData().get(position);
        // Toggles membership: a second tap on the same entry removes it, so each entry is sent at
        // most once; only the tapped row is redrawn.
        if (baseQuickAdapter.getChecked().contains(item)) {
            //如果存在则删除
            baseQuickAdapter.getChecked().remove(item);
        } else {
            //不存在则添加
            baseQuickAdapter.getChecked().add(item);
        }
        baseQuickAdapter.notifyItemChanged(position);
    }

    @Override
    public GroupCreateAdapter createAdapter() {
        return new GroupCreateAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            //选择完后创建群组
            if (baseQuickAdapter.getChecked().isEmpty()) {
                ToastUtils.showToast("请选择群成员");
                return;
            }

            //群名称是选择的人+自己的名称，只取前10个字

            //1.获取所有需要拉群的人的id，将其他人的名称拼接起来
            showLoading();
            createGroup();

        }
    }

    private void createGroup() {
        List<Long> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();

        for (Hometown hometown : baseQuickAdapter.getChecked()) {
            // Uses the cached user detail when it has arrived; otherwise the numeric user id
            // stands in for the name, so a name part is always written.
            UserEntity userDetail = UserRequestInstanceManager.getInstance().getData(hometown.getUserId());
            if (userDetail != null) {
                builder.append(userDetail.getNickName());
            } else {
                builder.append(hometown.getUserId());
            }
            // Only the checked users' ids go into userIds; the logged-in user appears only in the
            // name.
            list.add(hometown.getUserId());
            builder.append("、");
        }
        // The logged-in user's nickname, or their id, is appended last with no trailing separator.
        UserEntity userDetail = LoginUserManager.getInstance().getUserDetail();
        if (userDetail != null) {
            builder.append(userDetail.getNickName());
        } else {
            builder.append(LoginUserManager.getInstance().getLoginUser().getUserId());
        }

        //先拼接所有人的名字
        String groupName = builder.toString();
        // Cuts to the first 10 chars; for example "Alice、Bob、Cy" (12) becomes "Alice、Bob、", while
        // "Ann、Bob、Cy" (exactly 10) is kept whole.
        if (builder.length() > 10) {
            groupName = builder.substring(0, 10);
        }

        Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        params.put("name", groupName);
        params.put("userIds", list);

        // Sends a JSON body of the form {"name": groupName, "userIds": [ids]} instead of form
        // parameters.
        HttpUtils.with(this).doJsonPost()
                .setJson(gson.toJson(params))
                .url(HttpApiConstant.URL_GROUP_ADD)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult entity) {
                        super.serviceSuccessResult(entity);
                        ToastUtils.showToast("创建成功");
                        // Broadcasts "create_group_success" before finishing, so screens that
                        // listen for that tag can reload their group list.
                        EventTagUtils.post("create_group_success");
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // pageNum is incremented before the call, so the request asks for the next page.
        HometownRequestManager.with().onLoadMore(this, ++pageNum, onListDataRefreshContainCount);
    }

    /**
     * Fires when queued user details finish loading; redrawing all rows lets the newly fetched
     * names show up.
     */
    OnLoadDataListener onUserDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    OnListDataRefreshContainCount onListDataRefreshContainCount = new OnListDataRefreshContainCount<Hometown>() {
        @Override
        public void onRefreshResult(List<Hometown> result) {
            // Hands the result to the base class first for its refresh-state handling; a null
            // result stops here and leaves the current rows unchanged.
            GroupCreateActivity.this.onRefreshResult(result);
            if (result == null) return;

            List<Hometown> members = new ArrayList<>();
            for (Hometown item : result) {
                // Filters out the logged-in user so they cannot be picked as a member, and queues
                // only the other ids for detail loading.
                if (LoginUserManager.getInstance().getLoginUser().getUserId() != item.getUserId()) {
                    members.add(item);
                    UserRequestInstanceManager.getInstance().addId(item.getUserId());
                }
            }
            // One batch request after the loop covers all ids queued on this page.
            UserRequestInstanceManager.getInstance().request(GroupCreateActivity.this);

            //去掉自己当前登录用户
            baseQuickAdapter.setNewInstance(members);
        }

        @Override
        public void onMoreData(List<Hometown> result, int page) {
            GroupCreateActivity.this.onMoreData(result, page);

            if (result == null) {
                return;
            }

            List<Hometown> members = new ArrayList<>();
            for (Hometown item : result) {
                if (LoginUserManager.getInstance().getLoginUser().getUserId() != item.getUserId()) {
                    members.add(item);
                    UserRequestInstanceManager.getInstance().addId(item.getUserId());
                }
            }
            UserRequestInstanceManager.getInstance().request(GroupCreateActivity.this);

            // Appends the filtered page to the existing rows, so later pages add to the refresh
            // results instead of replacing them.
            baseQuickAdapter.getData().addAll(members);
            baseQuickAdapter.notifyDataSetChanged();
        }

        @Override
        public void noMore() {
            GroupCreateActivity.this.noMore();
        }

        @Override
        public void onRefreshFailed() {
            GroupCreateActivity.this.onRefreshFailed();
        }

        @Override
        public void onMoreFailed() {
            GroupCreateActivity.this.onMoreFailed();
        }

        // The total count is not used on this screen.
        @Override
        public void onCount(int count) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from UserRequestInstanceManager so that later detail loads no
        // longer call back into this destroyed screen.
        UserRequestInstanceManager.getInstance().unregister(onUserDataListener);
    }
}
