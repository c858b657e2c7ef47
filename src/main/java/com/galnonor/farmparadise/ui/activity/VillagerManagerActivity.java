/*
 * Shows a paged, pull-to-refresh list of Hometown entries, with a villager count header and a chat
 * button on each row. initData sets up the adapter and starts the first onRefresh. Refresh and
 * load-more go through HometownRequestManager, whose results arrive at
 * onListDataRefreshContainCount. Each delivered page passes its user ids to the shared
 * UserRequestInstanceManager and asks it to request. That manager's onLoadDataListener, registered
 * in initData and unregistered in onDestroy, redraws the list once it reports success.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnListDataRefreshContainCount;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.manager.HometownRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.InviteHomeAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class VillagerManagerActivity extends BaseListModuleRefreshActivity<InviteHomeAdapter, Hometown>
{
    /**
     * Both fields are assigned by VillagerManagerActivity_ViewBinding from these same ids.
     */
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_villager_manager;
    }

    @Override
    public InviteHomeAdapter createAdapter()
    {
        return new InviteHomeAdapter();
    }

    @Override
    public void initData()
    {
        super.initData();
        titleLayout.setTitle("村民管理");
        // Registers tv_chat as a child-click target so taps on it reach onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_chat);
        // Drops the first decoration already on recyclerView so rows draw without it;
        // removeItemDecorationAt throws IndexOutOfBoundsException if none was added.
        recyclerView.removeItemDecorationAt(0);
        // Registered before the first refresh, so the listener is in place when the request
        // started from onRefreshResult completes.
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        onRefresh();
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position)
    {
        super.onItemChildClick(adapter, view, position);
        // position indexes the adapter's current list, which holds the Hometown items set by
        // onRefreshResult or appended by onMoreData.
        Hometown inviteHome = (Hometown) adapter.getData().get(position);
        switch (view.getId())
        {
            case R.id.tv_chat:
                {
                    Bundle bundle = new Bundle();
                    // Only the row's user id is passed on, under the key "userid".
                    bundle.putLong("userid", inviteHome.getUserId());
                    ActivityUtils.switchTo(MyApplication.getInstance(), ChatFriendActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        // Results come back asynchronously through onListDataRefreshContainCount, not as a return
        // value.
        HometownRequestManager.with().onRefreshData(this, onListDataRefreshContainCount);
    }

    @Override
    public void onLoadMore()
    {
        super.onLoadMore();
        // pageNum is incremented before the call, so the request asks for the next page; for
        // example, 1 becomes 2.
        HometownRequestManager.with().onLoadMore(this, ++pageNum, onListDataRefreshContainCount);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initData so the singleton manager stops calling into
        // this destroyed activity's adapter.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    OnLoadDataListener onLoadDataListener = new OnLoadDataListener()
    {
        @Override
        public void onLoadSuccess()
        {
            // Only redraws existing rows and leaves the list data unchanged, so rows can show
            // details fetched by the shared manager.
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    OnListDataRefreshContainCount onListDataRefreshContainCount = new OnListDataRefreshContainCount<Hometown>()
    {
        @Override
        public void onCount(int count)
        {
            // Puts the total into the header label; for example, 12 appears inside the
            // parentheses.
            tvCount.setText(String.format("本村村民（%d人）", count));
        }

        @Override
        public void onRefreshResult(List<Hometown> data)
        {
            VillagerManagerActivity.this.onRefreshResult(data);
            // A null page stops here after the base class has handled it, so no ids are queued and
            // the adapter keeps its old data.
            if (data == null) return;
            // Every row's user id is queued before a single request call, so one request covers
            // the whole page.
            for (Hometown datum : data)
            {
                UserRequestInstanceManager.getInstance().addId(datum.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(VillagerManagerActivity.this);
            // Replaces the whole list, whereas onMoreData appends.
            baseQuickAdapter.setNewInstance(data);
        }

        @Override
        public void onMoreData(List<Hometown> data, final int count)
        {
            VillagerManagerActivity.this.onMoreData(data, count);
            if (data == null) return;
            for (Hometown datum : data)
            {
                UserRequestInstanceManager.getInstance().addId(datum.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(VillagerManagerActivity.this);
            // Appends to the adapter's own list, then redraws everything rather than inserting a
            // range.
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }

        @Override
        public void noMore()
        {
            // This callback and the two failure callbacks only forward to the base class's
            // handlers.
            VillagerManagerActivity.this.noMore();
        }

        @Override
        public void onRefreshFailed()
        {
            VillagerManagerActivity.this.onRefreshFailed();
        }

        @Override
        public void onMoreFailed()
        {
            VillagerManagerActivity.this.onMoreFailed();
        }
    };
}
