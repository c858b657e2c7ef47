/*
 * Video counterpart of the user text record list, with the same grid, paging, wrapping and delete
 * flow. Its feed requests pass 2 where the text list passes 1 as the third argument, and every tap
 * opens the video detail screen. userId comes from setArguments and goes into each
 * IssueFeedRequestManager request, whose results arrive in onRefreshResult and onMoreData. A
 * confirmed delete reloads from the first page and broadcasts an event.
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
import com.galnonor.farmparadise.ui.adapter.VillageRecordAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class UserVillageRecordVideoListFragment
        extends BaseListModuleFragment<VillageRecordAdapter, IssueVo> {

    /**
     * -1 when "userid" is absent from the arguments; 0 until setArguments is called.
     */
    long userId;

    /**
     * Must receive a non-null bundle, since containsKey is called on it without a check.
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

        // Registers the delete button so its taps go to onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_delete_home);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(baseQuickAdapter);
        // Drops the decoration at index 0 in favour of grid spacing. This throws
        // IndexOutOfBoundsException if none was added before.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));

        // Loads the first page through onRefresh, so the base class's refresh hook runs too.
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Opens the video detail screen for every row regardless of the issue's type, passing the
        // whole issue serialized under "obj".
        IssueVo issueVo = ((IssueListBaseEntity)adapter.getData().get(position)).getIssueEntity();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", issueVo);
        ActivityUtils.switchTo(getActivity(), VideoIssueDetailActivity.class, bundle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // The row is captured when tapped, so the confirmed delete targets that issue even if the
        // list changes meanwhile.
        IssueListBaseEntity baseEntity = (IssueListBaseEntity) adapter.getData().get(position);


        switch (view.getId()) {
            case R.id.tv_delete_home:
                // The lambda runs only after the user confirms in the dialog.
                DialogUtils.showDialog(getContext(), "确认删除吗？", v -> {
                    delete(baseEntity.getIssueEntity().getId().intValue());
                });
                break;
        }

    }

    /**
     * Deletes on the server, then does a full reload from page one; no row is removed locally.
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
                        // Tells other listeners of this tag that an issue was deleted.
                        EventTagUtils.post("delete_issue_success");
                    }

                    @Override
                    public void serviceFailedResult(HttpResult httpResult) {
                        // "60001" leads to a quiet reload with no failure handling. Null results
                        // and other codes fall through to the base callback.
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
        // Advances pageNum before the request: from 3 it asks for page 4, and pageNum stays 4 even
        // if the request fails.
        IssueFeedRequestManager.with()
                .onLoadMore(getActivity(), userId, 2, 1, -1, 0, 1, -1, null, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        IssueFeedRequestManager.with()
                .onRefreshData(getActivity(), userId, 2, 1, -1, 0, 1, -1, null, this);
    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        super.onRefreshResult(data);
        List<IssueListBaseEntity> datas = issuerConventListItem(data);
        // Swaps the whole adapter list for the new first page.
        baseQuickAdapter.setNewInstance(datas);
    }

    @Override
    public void onMoreData(List<IssueVo> data, int page) {
        super.onMoreData(data, page);
        List<IssueListBaseEntity> datas = issuerConventListItem(data);
        // Appends the page in place and redraws all rows.
        baseQuickAdapter.getData().addAll(datas);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * One row per issue, in input order. Null or empty input gives an empty list.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> issuerList) {
        List<IssueListBaseEntity> items = new ArrayList<>();
        if (issuerList != null && issuerList.size() != 0) {
            for (IssueVo issueVo : issuerList) {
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
