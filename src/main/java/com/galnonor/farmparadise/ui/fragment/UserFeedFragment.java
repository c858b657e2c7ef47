/*
 * Lists one user's posts in a refreshable list and lets them be deleted. Refresh and load-more ask
 * IssueFeedRequestManager for this userId's issues, and its results come back through
 * onRefreshResult and onMoreData. issuerConventListItem flattens each issue into adapter rows: a
 * top row, one row per resource, and a menu row. Deleting asks for confirmation, posts the issue
 * id, and refreshes the list afterwards.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListMenuEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueListTopEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.ui.adapter.UserFeedAdapter;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * User dynamic
 */
public class UserFeedFragment extends BaseIssueFragment<UserFeedAdapter> {
    long userId;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The same "userid" key that UserDetailFragment reads and passes on to its child
        // fragments.
        userId = args.getLong("userid");
    }

    @Override
    public UserFeedAdapter createAdapter() {
        return new UserFeedAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Registering these ids makes taps on a row's follow and delete views arrive in
        // onItemChildClick. The first page is loaded after that.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_follow);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_delete);

        onRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Every adapter row is an IssueListBaseEntity built by issuerConventListItem, so whichever
        // row was tapped carries the full issue.
        IssueListBaseEntity issueListBaseEntity = (IssueListBaseEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_follow:

                // Nothing beyond the base class handling happens for follow here.
                break;
            case R.id.tv_delete:
                //确认删除？

                DialogUtils.showDialog(getContext(), "确认删除吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(issueListBaseEntity.getIssueEntity().getId());
                    }
                });

                break;
        }
    }

    private void delete(long id) {
        HttpUtils.with(getContext())
                .doPost()
                .addParam("id", id)
                .url(HttpApiConstant.URL_ISSUE_DELETE_TRUE)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult httpResult) {
                        ToastUtils.showToast("删除成功");
                        // The list is reloaded from the first page, and "delete_issue_success" is
                        // posted for any listeners of that tag.
                        onRefresh();
                        EventTagUtils.post("delete_issue_success");
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        // Code "60001" also leads to a refresh and skips the default failure
                        // handling. Any other code, or a null result, goes to the default
                        // handling.
                        if (result != null && "60001".equals(result.getCode())) {
                            onRefresh();
                        } else {
                            super.serviceFailedResult(result);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before it is passed, so a pageNum of 1 requests page 2 and the
        // field stays at 2. The filter arguments are the same as in onRefresh, so paging continues
        // the same query.
        IssueFeedRequestManager.with().onLoadMore(getActivity(), userId, -1, 0, -1, 0, 1, -1, null, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        IssueFeedRequestManager.with().onRefreshData(getActivity(), userId, -1, 0, -1, 0, 1, -1, null, this);
    }

    @Override
    public void onRefreshResult(List<IssueVo> issues) {
        super.onRefreshResult(issues);
        List<IssueListBaseEntity> issuerConventListItem = issuerConventListItem(issues);
        // The adapter's data is replaced with the freshly flattened first page.
        baseQuickAdapter.setNewInstance(issuerConventListItem);
    }

    @Override
    public void onMoreData(List<IssueVo> issues, int loadMode) {
        super.onMoreData(issues, loadMode);
        List<IssueListBaseEntity> issuerConventListItem = issuerConventListItem(issues);
        // New rows are appended to the existing data, and the whole list is then redrawn.
        baseQuickAdapter.getData().addAll(issuerConventListItem);
        baseQuickAdapter.notifyDataSetChanged();
    }


    /**
     * Turns each issue into a top row, one resource row per URL, and a menu row. For example, one
     * issue with 3 URLs and one with none gives 5 + 2 = 7 rows. A null or empty input gives an
     * empty list.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> issueList) {

        List<IssueListBaseEntity> issueListBaseEntitys = new ArrayList<>();
        if (issueList == null || issueList.size() == 0) {
            return issueListBaseEntitys;
        }
        for (IssueVo issue : issueList) {
            IssueListBaseEntity issueTopEntity = new IssueListTopEntity();
            issueTopEntity.setIssueEntity(issue);
            issueListBaseEntitys.add(issueTopEntity);
            int i = 0;
            // With a null resource list the issue gets only its top row and menu row.
            if (issue.getResUrls() != null) {
                for (IssueRes res : issue.getResUrls()) {
                    IssueListResEntity issueResEntity = new IssueListResEntity();
                    issueResEntity.setIssueEntity(issue);
                    issueResEntity.setUrl(res.getUrl());
                    // The index counts from 0 again for each issue, so it gives a resource's
                    // position within its own issue.
                    issueResEntity.setIndex(i++);
                    issueListBaseEntitys.add(issueResEntity);
                }
            }
            IssueListBaseEntity issueBottomEntity = new IssueListMenuEntity();
            issueBottomEntity.setIssueEntity(issue);
            issueListBaseEntitys.add(issueBottomEntity);
        }
        return issueListBaseEntitys;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
