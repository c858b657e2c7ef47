/*
 * Shows a feed of issues as a flat list of mixed rows and handles taps on each row's avatar,
 * comment count and follow views. The type read from the arguments decides which
 * IssueFeedRequestManager query onRefresh and onLoadMore send. Results come back through
 * onRefreshResult and onMoreData, which turn each IssueVo into several rows via
 * issuerConventListItem. Avatar, comment and follow taps first send logged-out users to
 * LoginActivity. A MessageEvent tagged send_issue_success reloads the feed.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.Evaluate;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListCommentEntity;
import com.galnonor.farmparadise.service.entity.IssueListCommentSpaceViewEntity;
import com.galnonor.farmparadise.service.entity.IssueListCommentTotalEntity;
import com.galnonor.farmparadise.service.entity.IssueListMenuEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueListTopEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.ui.activity.CommentListActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.adapter.RecommendAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseIssueFragment<RecommendAdapter> {

    /**
     * Values callers put under "type" in the arguments bundle. onRefresh and onLoadMore switch on
     * them.
     */
    public final static int TYPE_ALL = 1;
    public final static int TYPE_ATTENTION = 2;
    public final static int TYPE_VIDEO = 3;
    public final static int TYPE_LOCATION = 4;
    private int type;
    /**
     * Set only when the bundle has a "province" key. Otherwise it stays null, and TYPE_LOCATION
     * sends that null as is.
     */
    private String location;
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle is read directly, so it must not be null. getInt returns 0 when "type" is
        // missing, and 0 matches no TYPE case, so neither onRefresh nor onLoadMore would send a
        // request.
        this.type = bundle.getInt("type");
        if (bundle.containsKey("province")) {
            this.location = bundle.getString("province");
        }
    }

    @Override
    public RecommendAdapter createAdapter() {
        return new RecommendAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The ids are registered before the first load so that taps on these views reach
        // onItemChildClick. They are the three ids its switch handles.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_follow);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_comment_total);
        baseQuickAdapter.addChildClickViewIds(R.id.img_avatar);
        // The first load happens when the fragment first becomes visible, not when it is created.
        onRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The cast holds because the adapter's data is the IssueListBaseEntity list built by
        // issuerConventListItem.
        IssueListBaseEntity entity = (IssueListBaseEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.img_avatar:
                // Each branch checks login first. A logged-out user is sent to LoginActivity
                // through the application context, and nothing else is done for that tap.
                if(!LoginUserManager.getInstance().isLogin()){
                    ActivityUtils.switchTo(MyApplication.getInstance(),LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("userid", entity.getIssueEntity().getUserId());
                ActivityUtils.switchTo(getContext(), UserDetailActivity.class, bundle);
                break;
            case R.id.tv_comment_total:
                if(!LoginUserManager.getInstance().isLogin()){
                    ActivityUtils.switchTo(MyApplication.getInstance(),LoginActivity.class);
                    return;
                }
                Bundle comment = new Bundle();
                comment.putLong("id", entity.getIssueEntity().getId().longValue());
                comment.putInt("weight", 2);
                ActivityUtils.switchTo(getContext(), CommentListActivity.class, comment);
                break;
            case R.id.tv_follow:
                if(!LoginUserManager.getInstance().isLogin()){
                    ActivityUtils.switchTo(MyApplication.getInstance(),LoginActivity.class);
                    return;
                }
                //添加关注
                Attention attention = new Attention();
                // The logged-in user is the follower and the issue's author is the one followed.
                // getLoginUser() is only reached after isLogin() returned true.
                attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
                attention.setPassivityId(entity.getIssueEntity().getUserId());
                attention.setType(0);
                attention.setStatus(0);
                AttentionRequestManager.with()
                        .add(getContext(), attention, new AttentionRequestManager.OnAttentionAddListener() {
                            @Override
                            public void onAttentionAdd() {
                                // On success only this row's attention status is updated and
                                // redrawn, without reloading the list. On failure the row is left
                                // unchanged.
                                entity.getIssueEntity().setAttentionStatus(0);
                                baseQuickAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onAttentionAddFailed() {

                            }
                        });
                break;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The four queries differ in one argument each. TYPE_ATTENTION passes 1 instead of -1 as
        // the seventh value, TYPE_VIDEO passes 2 as the second, and TYPE_LOCATION passes location
        // in place of null.
        switch (type) {
            case TYPE_ALL:
                // ++pageNum raises the counter before the call, so after page 1 the request asks
                // for page 2.
                IssueFeedRequestManager.with().onLoadMore(getActivity(), -1, -1, 0, -1, 0, 1, -1, null, ++pageNum, this);
                break;
            case TYPE_ATTENTION:
                IssueFeedRequestManager.with().onLoadMore(getActivity(), -1, -1, 0, -1, 0, 1, 1, null, ++pageNum, this);
                break;
            case TYPE_VIDEO:
                IssueFeedRequestManager.with().onLoadMore(getActivity(), -1, 2, 0, -1, 0, 1, -1, null, ++pageNum, this);
                break;
            case TYPE_LOCATION:
                IssueFeedRequestManager.with().onLoadMore(getActivity(), -1, -1, 0, -1, 0, 1, -1, location, ++pageNum, this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Uses the same per-type arguments as onLoadMore, minus the page number.
        switch (type) {
            case TYPE_ALL:
                IssueFeedRequestManager.with().onRefreshData(getActivity(), -1, -1, 0, -1, 0, 1, -1, null, this);
                break;
            case TYPE_ATTENTION:
                IssueFeedRequestManager.with().onRefreshData(getActivity(), -1, -1, 0, -1, 0, 1, 1, null, this);
                break;
            case TYPE_VIDEO:
                IssueFeedRequestManager.with().onRefreshData(getActivity(), -1, 2, 0, -1, 0, 1, -1, null, this);
                break;
            case TYPE_LOCATION:
                IssueFeedRequestManager.with().onRefreshData(getActivity(), -1, -1, 0, -1, 0, 1, -1, location, this);
                break;
        }
    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        super.onRefreshResult(data);
        // Null or empty data gives an empty list, so setNewInstance then clears the feed instead
        // of keeping the old rows.
        List<IssueListBaseEntity> entitys = issuerConventListItem(data);
        baseQuickAdapter.setNewInstance(entitys);
    }

    @Override
    public void onMoreData(List<IssueVo> data, int pageNum) {
        super.onMoreData(data, pageNum);
        List<IssueListBaseEntity> entitys = issuerConventListItem(data);
        // The converted rows are appended after the rows already shown, then the whole list is
        // redrawn.
        baseQuickAdapter.getData().addAll(entitys);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens issues into rows in this order for each issue: a top row, a resource row per
     * getResUrls entry, a menu row, a comment row per getEvaluates entry, then the footer chosen
     * by getCommentNum. For example, an issue with two resources, one evaluate and commentNum 5
     * becomes top, res 0, res 1, menu, comment and total(5), which is six rows.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> data) {
        List<IssueListBaseEntity> entitys = new ArrayList<>();
        if (data != null && data.size() != 0) {
            for (IssueVo issue : data) {
                IssueListBaseEntity topEntity = new IssueListTopEntity();
                topEntity.setIssueEntity(issue);
                entitys.add(topEntity);
                // index restarts at 0 for each issue, so it is the position within that issue's
                // own resources.
                int index = 0;
                if (issue.getResUrls() != null) {
                    for (IssueRes res : issue.getResUrls()) {
                        IssueListBaseEntity resEntity = new IssueListResEntity();
                        resEntity.setIssueEntity(issue);
                        ((IssueListResEntity) resEntity).setUrl(res.getUrl());
                        ((IssueListResEntity) resEntity).setIndex(index++);
                        entitys.add(resEntity);
                    }
                }

                IssueListBaseEntity menuEntity = new IssueListMenuEntity();
                menuEntity.setIssueEntity(issue);
                entitys.add(menuEntity);
                if (issue.getEvaluates() != null) {
                    for (Evaluate evaluate : issue.getEvaluates()) {
                        IssueListBaseEntity commentEntity = new IssueListCommentEntity();
                        commentEntity.setIssueEntity(issue);
                        ((IssueListCommentEntity) commentEntity).setEvaluate(evaluate);
                        entitys.add(commentEntity);
                    }
                }

                // no footer when there are no comments; a total row above three, otherwise a spacer
                if (issue.getCommentNum() == 0) {

                } else if (issue.getCommentNum() > 3) {
                    // For example, commentNum 4 lands here and the row shows the total 4.
                    IssueListBaseEntity commentTotalEntity = new IssueListCommentTotalEntity();
                    ((IssueListCommentTotalEntity) commentTotalEntity).setTotal(issue.getCommentNum());
                    ((IssueListCommentTotalEntity) commentTotalEntity).setIssueEntity(issue);
                    entitys.add(commentTotalEntity);
                } else {
                    // commentNum 1 to 3 lands here. Unlike every other row built in this method,
                    // the spacer row gets no IssueVo.
                    IssueListBaseEntity markEntity = new IssueListCommentSpaceViewEntity();
                    entitys.add(markEntity);
                }
            }
        }
        return entitys;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // ThreadMode.MAIN delivers this on the main thread, where the refresh's view updates run.
        // Other tags are handled only by the super call.
        if (event.getTag().equals("send_issue_success")) {
            onRefresh();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
