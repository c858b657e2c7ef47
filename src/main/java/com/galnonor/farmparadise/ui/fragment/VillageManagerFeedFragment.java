/*
 * Management feed for the logged-in user's village: lists its issues as expanded cards and lets
 * the manager follow an author or delete a post. issuerConventListItem flattens each IssueVo from
 * IssueFeedRequestManager into a header row, one row per media URL and a menu row, all pointing at
 * the same issue. villageId is read once on first display and sent with every refresh and
 * load-more request. A successful follow updates one row in place; a successful delete reloads
 * from page one and posts an event.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListMenuEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueListTopEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.ui.adapter.VillageManagerFeedAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class VillageManagerFeedFragment extends BaseIssueFragment<VillageManagerFeedAdapter> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    /**
     * 0 until onFragmentFirstVisible reads the logged-in user's village, so any request made
     * before then sends 0.
     */
    long villageId = 0;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Requires a logged-in user with a village, because getVillage() is dereferenced without a
        // check.
        villageId = LoginUserManager.getInstance().getVillage().getId();
        titleLayout.setTitle("家乡介绍管理");
        // Registers both buttons so their taps reach onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_follow);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_delete);
        onRefresh();
    }

    @Override
    public VillageManagerFeedAdapter createAdapter() {
        return new VillageManagerFeedAdapter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Every row type carries the full issue, so header, media and menu rows all resolve to the
        // same post.
        IssueListBaseEntity issueListBaseEntity = (IssueListBaseEntity) adapter.getData()
                .get(position);
        switch (view.getId()) {
            case R.id.tv_follow:
                // Builds a follow from the current user (accordId) to the post's author
                // (passivityId).
                Attention attention = new Attention();
                attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
                attention.setPassivityId(issueListBaseEntity.getIssueEntity().getUserId());
                attention.setType(0);
                attention.setStatus(0);

                AttentionRequestManager.with().add(getContext(), attention, new AttentionRequestManager.OnAttentionAddListener() {
                    @Override
                    public void onAttentionAdd() {
                        // Marks the issue as followed locally with status 0 and redraws only the
                        // tapped row, using the position captured at tap time.
                        issueListBaseEntity.getIssueEntity().setAttentionStatus(0);
                        baseQuickAdapter.notifyItemChanged(position);

                    }

                    @Override
                    public void onAttentionAddFailed() {

                    }
                });

                break;
            case R.id.tv_delete:
                // The delete is sent only after the user confirms.
                DialogUtils.showDialog(getContext(), "确认删除吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(issueListBaseEntity.getIssueEntity().getId().intValue());
                    }
                });
                break;
        }


    }

    /**
     * Deletes on the server, then reloads from page one instead of removing rows locally.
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
                        EventTagUtils.post("delete_issue_success");
                    }

                    @Override
                    public void serviceFailedResult(HttpResult httpResult) {
                        // "60001" triggers a quiet reload. A null result or any other code goes to
                        // the base failure handling.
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
        // Unlike the user lists, this passes -1 as the user id and villageId in the fourth
        // position. pageNum is incremented first, so from 1 this requests page 2.
        IssueFeedRequestManager.with()
                .onLoadMore(getContext(), -1, -1, 0, villageId, 0, 1, -1, null, ++pageNum, this);
    }

    @Override
    public void onRefresh() {

        super.onRefresh();

        IssueFeedRequestManager.with()
                .onRefreshData(getContext(), -1, -1, 0, villageId, 0, 1, -1, null, this);
    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        super.onRefreshResult(data);
        List<IssueListBaseEntity> datas = issuerConventListItem(data);
        // Replaces all rows with the flattened first page.
        baseQuickAdapter.setNewInstance(datas);
    }

    @Override
    public void onMoreData(List<IssueVo> data, int page) {
        super.onMoreData(data, page);
        List<IssueListBaseEntity> datas = issuerConventListItem(data);
        // Appends the new page's flattened rows and redraws the whole list.
        baseQuickAdapter.getData().addAll(datas);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Example: issue A with three URLs and issue B with none give seven rows: A-top, A-res 0,
     * A-res 1, A-res 2, A-menu, B-top, B-menu. Adapter positions therefore count rows, not issues.
     * Null or empty input gives an empty list.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> data) {
        List<IssueListBaseEntity> items = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (IssueVo issuer : data) {
                IssueListBaseEntity topItem = new IssueListTopEntity();
                topItem.setIssueEntity(issuer);
                items.add(topItem);
                // The media index restarts at 0 for each issue, so it is the image's position
                // within its own post.
                int currentPosition = 0;
                // A null URL list still yields the header and menu rows.
                if (issuer.getResUrls() != null) {
                    for (IssueRes issueRes : issuer.getResUrls()) {
                        IssueListResEntity issueListResEntity = new IssueListResEntity();
                        issueListResEntity.setIssueEntity(issuer);
                        issueListResEntity.setUrl(issueRes.getUrl());
                        issueListResEntity.setIndex(currentPosition);
                        currentPosition++;
                        items.add(issueListResEntity);
                    }
                }
                IssueListMenuEntity menuEntity = new IssueListMenuEntity();
                menuEntity.setIssueEntity(issuer);
                items.add(menuEntity);
            }
        }

        return items;
    }

    @Override
    public int getLayoutResId() {
        // Layout variant that includes the title bar bound to titleLayout.
        return R.layout.fragment_refresh_list_global_title;
    }

}
