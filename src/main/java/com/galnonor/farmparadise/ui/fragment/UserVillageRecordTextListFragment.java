/*
 * Shows one user's text village records in a two-column grid and lets the viewer open or delete
 * them. Pages of IssueVo come from IssueFeedRequestManager, which calls back into onRefreshResult
 * and onMoreData. issuerConventListItem wraps each result into IssueListBaseEntity rows before
 * they reach the adapter. The user id read in setArguments goes into every feed request, so
 * arguments must be set before the fragment is first shown. A confirmed delete posts the id to the
 * server and then reloads the first page.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.ui.activity.VideoIssueDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageRecordDetailActivity;
import com.galnonor.farmparadise.ui.adapter.VillageRecordAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class UserVillageRecordTextListFragment
        extends BaseListModuleFragment<VillageRecordAdapter, IssueVo> {

    /**
     * Owner of the listed records: -1 when the arguments have no "userid" key, and 0 until
     * setArguments runs.
     */
    long userId;

    /**
     * Expects a non-null bundle, since containsKey is called on it without a check.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle.containsKey("userid")) {
            userId = bundle.getLong("userid");
        } else {
            userId = -1;
        }
    }

    @Override
    public VillageRecordAdapter createAdapter() {
        return new VillageRecordAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        // Registers the delete button so taps on it reach onItemChildClick rather than
        // onItemClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_delete_home);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(baseQuickAdapter);
        // Replaces the decoration at index 0 with grid spacing. RecyclerView throws
        // IndexOutOfBoundsException here if no decoration was added earlier.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));
        // Requests the first page directly instead of through onRefresh, so the base class's
        // onRefresh does not run on this first load. The video list makes the same call with 2 in
        // place of the third argument.
        IssueFeedRequestManager.with()
                .onRefreshData(getActivity(), userId, 1, 1, -1, 0, 1, -1, null, this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Rows are IssueListBaseEntity wrappers rather than bare IssueVo, so the issue is
        // unwrapped first.
        IssueListBaseEntity baseEntity = (IssueListBaseEntity) adapter.getData().get(position);
        IssueVo issueVo = baseEntity.getIssueEntity();
        // Type 2 opens the video detail screen with the whole issue serialized under "obj". Any
        // other type opens the record detail screen with only the issue id and its author's id.
        if (issueVo.getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", issueVo);
            ActivityUtils.switchTo(getContext(), VideoIssueDetailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("id", issueVo.getId().longValue());
            bundle.putLong("userid", issueVo.getUserId());
            ActivityUtils.switchTo(getContext(), VillageRecordDetailActivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // The row is captured at tap time, so the id deleted is the one shown when the button was
        // tapped, even if the list reloads while the dialog is open.
        IssueListBaseEntity baseEntity = (IssueListBaseEntity) adapter.getData().get(position);

        switch (view.getId()) {
            case R.id.tv_delete_home:
                // Nothing is sent to the server until the user confirms in the dialog.
                DialogUtils.showDialog(getContext(), "确认删除吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(baseEntity.getIssueEntity().getId().intValue());
                    }
                });
                break;
        }
    }

    /**
     * Deletes on the server, then reloads the list from page one rather than removing the row
     * locally.
     */
    private void delete(long id) {
        HttpUtils.with(getContext())
                .doPost()
                .addParam("id", id)
                .url(HttpApiConstant.URL_ISSUE_DELETE_TRUE)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult httpResult) {
                        /**
                         * 更新UI
                         */
                        ToastUtils.showToast("删除成功");
                        onRefresh();
                        // Broadcasts the deletion so that other screens listening for this tag can
                        // refresh.
                        EventTagUtils.post("delete_issue_success");
                    }

                    @Override
                    public void serviceFailedResult(HttpResult httpResult) {
                        // Code "60001" triggers a silent reload instead of the default failure
                        // handling. A null result or any other code goes to the base callback.
                        if (httpResult != null && "60001".equals(httpResult.getCode())) {
                            onRefresh();
                            return;
                        }
                        super.serviceFailedResult(httpResult);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Increments pageNum before the call: with pageNum at 1 this asks for page 2, and pageNum
        // stays 2 whatever the response.
        IssueFeedRequestManager.with()
                .onLoadMore(getActivity(), userId, 1, 1, -1, 0, 1, -1, null, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        IssueFeedRequestManager.with()
                .onRefreshData(getActivity(), userId, 1, 1, -1, 0, 1, -1, null, this);

    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        super.onRefreshResult(data);
        List<IssueListBaseEntity> datas = issuerConventListItem(data);
        // Replaces every adapter row with the new first page.
        baseQuickAdapter.setNewInstance(datas);
    }

    @Override
    public void onMoreData(List<IssueVo> data, int page) {
        super.onMoreData(data, page);
        List<IssueListBaseEntity> datas = issuerConventListItem(data);
        // Appends in place and redraws the whole list; an empty page adds nothing.
        baseQuickAdapter.getData().addAll(datas);
        baseQuickAdapter.notifyDataSetChanged();

    }

    /**
     * Wraps each IssueVo in its own row, in the same order. Null or empty input gives an empty
     * list, never null.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> data) {
        List<IssueListBaseEntity> items = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (IssueVo issueVo : data) {
                IssueListBaseEntity item = new IssueListBaseEntity();
                item.setIssueEntity(issueVo);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
