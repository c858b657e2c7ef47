/*
 * Lists feed items the user has browsed. It asks BrowseHistoryRequestManager for
 * BrowsingHistoryData five at a time and receives the results back through onRefreshResult or
 * onMoreData. Each record's JSON from getData() is parsed into an IssueVo, and its createAt is
 * overwritten with the record's time, so the date shown is the browse time. Tapping an item opens
 * the image or video detail screen for it.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.manager.BrowseHistoryRequestManager;
import com.galnonor.farmparadise.ui.activity.ImageIssueDetailActivity;
import com.galnonor.farmparadise.ui.activity.VideoIssueDetailActivity;
import com.galnonor.farmparadise.ui.adapter.BrowseRecordsFeedAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordsFeedFragment extends BaseListModuleFragment<BrowseRecordsFeedAdapter, BrowsingHistoryData> {

    @Override
    public BrowseRecordsFeedAdapter createAdapter() {
        return new BrowseRecordsFeedAdapter();
    }

    /**
     * A single Gson instance is reused to parse every record on every page.
     */
    Gson gson = new Gson();

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Loads the first page as soon as the fragment is first shown.
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        IssueVo issueVo = (IssueVo) adapter.getData().get(position);
        Bundle bundle;

        // Type 1 opens the image detail starting at picture 0, and type 2 opens the video detail.
        // Other types do nothing.
        switch (issueVo.getType()) {
            case 1:
                bundle = new Bundle();
                bundle.putSerializable("obj", issueVo);
                bundle.putInt("index", 0);
                ActivityUtils.switchTo(getContext(), ImageIssueDetailActivity.class, bundle);
                break;
            case 2:
                bundle = new Bundle();
                bundle.putSerializable("obj", issueVo);
                ActivityUtils.switchTo(getContext(), VideoIssueDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onRefreshResult(List<BrowsingHistoryData> data) {
        super.onRefreshResult(data);
        // Reset to 0 because onLoadMore pre-increments it. After a refresh, later loads therefore
        // ask for pages 1, 2, 3 and so on.
        this.pageNum = 0;
        if (data != null) {
            List<IssueVo> list = new ArrayList<>();
            for (BrowsingHistoryData datum : data) {
                IssueVo issueVo = gson.fromJson(datum.getData(), IssueVo.class);
                issueVo.setCreateAt(DateUtils.getDate(datum.getTime()));
                list.add(issueVo);
            }
            // Replaces the adapter contents. A null result leaves the current list as it is.
            baseQuickAdapter.setNewInstance(list);
        }
    }

    @Override
    public void onMoreData(List<BrowsingHistoryData> data, int pageNum) {
        super.onMoreData(data, pageNum);
        if (data != null) {
            List<IssueVo> tmp = new ArrayList<>();
            for (BrowsingHistoryData datum : data) {
                IssueVo issueVo = gson.fromJson(datum.getData(), IssueVo.class);
                // As on refresh, createAt shows the browse time.
                issueVo.setCreateAt(DateUtils.getDate(datum.getTime()));
                tmp.add(issueVo);
            }
            // Appends to the adapter's existing list instead of replacing it, then redraws all
            // rows.
            baseQuickAdapter.getData().addAll(tmp);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the call, so it always holds the last page requested. The
        // page size of 5 matches onRefresh.
        BrowseHistoryRequestManager.with().onLoadMore(BrowsingHistoryData.TYPE_FEED, ++pageNum, 5, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        BrowseHistoryRequestManager.with().onRefreshData(BrowsingHistoryData.TYPE_FEED, 5, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
