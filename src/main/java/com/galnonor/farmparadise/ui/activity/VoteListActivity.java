/*
 * Shows a paged list of vote themes fetched by JSON POST. The list holds either all votes or, when
 * the activity is started with the extra "from" equal to 1, only the logged-in user's votes, which
 * can then also be swiped. Pull-to-refresh resets currPage to 1 and load-more advances it; both go
 * through requestVoteList, whose callback replaces or appends rows in voteThemes, the list the
 * adapter draws from. A row click either opens the vote's results or, when the clicked view is
 * tagged for deletion, drops the row and calls removeVote, which reloads page 1 afterwards. The
 * share button first asks the server for a share link and then offers the WeChat share dialog.
 */
package com.galnonor.farmparadise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.itemtouch.ExternalItemTouchHelper;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.VoteThemeEntity;
import com.galnonor.farmparadise.ui.adapter.VoteListAdapter;
import com.galnonor.farmparadise.ui.view.FileItemTouchCallback;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ImageLoaderUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteListActivity extends BaseActivity {

    /**
     * Read from the "from" extra in initView. 0 lists all votes; 1 limits the request to the
     * current user's votes and attaches the swipe helper. Any other non-zero value only switches
     * the title to the "my vote" text.
     */
    private int from = 0;
    private VoteListAdapter adapter;
    /**
     * The adapter is built over this list, and the code only changes it in place with clear,
     * addAll and remove.
     */
    private ArrayList<VoteThemeEntity.VoteTheme> voteThemes = new ArrayList<>();
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent as "current". The refresh and load-more listeners set or bump it
     * before each request, and the failure handler rolls it back.
     */
    private AtomicInteger currPage = new AtomicInteger(1);

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_list;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is absent, which gives the all-votes mode.
        int intent = getIntent().getIntExtra("from", 0);
        from = intent;
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.ll_offset));
        StatusBarUtil.setLightMode(this);

        emptyView = findViewById(R.id.empty_layout);

        TitleLayout titleLayout = findViewById(R.id.title_bar);
        if (intent == 0) {
            titleLayout.setTitle(getString(R.string.vote));
        } else {
            titleLayout.setTitle(getString(R.string.my_vote));
        }
        titleLayout.setBackgroundColor(getResources().getColor(R.color.c1));

        refreshLayout = findViewById(R.id.srl_layout);

        RecyclerView recyclerView = findViewById(R.id.list_rl);
        adapter = new VoteListAdapter(this, voteThemes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Only the user's own list (from == 1) gets the swipe helper.
        if (intent == 1) {
            ExternalItemTouchHelper itemTouchHelper = new ExternalItemTouchHelper(new FileItemTouchCallback(this));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Glide is resumed only when ImageLoaderUtils accepts this activity; otherwise
                    // requests paused during the scroll stay paused.
                    if (!ImageLoaderUtils.assertValidRequest(VoteListActivity.this)) {
                        return;
                    }
                    Glide.with(VoteListActivity.this).resumeRequests();
                } else {
                    //滚动时暂停图片加载
                    Glide.with(VoteListActivity.this).pauseRequests();
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // A Boolean true tag on the clicked view marks a delete request. The tag is reset
                // to false so a later click on that view opens the results; the row is removed
                // locally at once, and the server delete follows. Any other tag, or no tag, opens
                // VoteResultListActivity with the vote's id.
                if (view.getTag() != null && (boolean) view.getTag()) {
                    view.setTag(false);
                    // The item is fetched before the list is changed, because afterwards position
                    // no longer points at it.
                    VoteThemeEntity.VoteTheme item = ((VoteListAdapter) adapter).getItem(position);
                    voteThemes.remove(item);
                    adapter.notifyItemRemoved(position);
                    removeVote(item.voteId);
                } else {
                    startActivity(new Intent(VoteListActivity.this, VoteResultListActivity.class).putExtra("voteId",
                            ((VoteListAdapter) adapter).getItem(position).voteId));
                }
            }
        });
        adapter.setOnChildItemClickListener(new OnChildItemClickListener() {
            @Override
            public void onChildItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Returns early when ViewUtils.isDouble() is true, so no share request is sent for
                // that click.
                if (ViewUtils.isDouble()) return;
                share(((VoteListAdapter) adapter).getItem(position));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage.set(1);
                requestVoteList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currPage.incrementAndGet();
                requestVoteList();
            }
        });

        findViewById(R.id.tv_create_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is the one onActivityResult checks, so the list is refreshed
                // when the vote editor returns RESULT_OK.
                startActivityFromChild(VoteListActivity.this, new Intent(VoteListActivity.this,
                        EditVoteActivity.class), 100);
            }
        });
    }

    @Override
    public void initData() {
        // autoRefresh runs the refresh listener, so the first load goes through the same path as
        // pull-to-refresh: currPage is set to 1, then requestVoteList is called.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Builds the page request from currPage, a page size of 10 and, only when from == 1, the user
     * id filter, then applies the reply to voteThemes. With currPage 1 the records replace the
     * list; with currPage 3 they are appended after the 20 rows already loaded from pages 1 and 2.
     */
    private void requestVoteList() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (from == 1) {
                jsonObject.put("voteApplyerId", LoginUserManager.getInstance().getLoginUser().getUserId());
            }
            jsonObject.put("current", currPage.get());
            jsonObject.put("size", 10);
        } catch (JSONException e) {
        }
        HttpUtils.with(this).url(HttpApiConstant.URL_VOTE_LIST).doJsonPost()
                .setJson(jsonObject.toString()).enqueue(new CommonHttpCallback<VoteThemeEntity>() {

            @Override
            public void serviceSuccessResult(VoteThemeEntity result) {
                // This also closes the dialog that removeVote shows, because a delete always ends
                // by calling this request.
                mProgressDialog.dismiss();
                refreshLayout.finishRefresh();
                // A missing or empty page ends paging. An empty page 1 clears the rows already in
                // the list.
                if (result.data == null || result.data.records.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (currPage.get() == 1) {
                        voteThemes.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (voteThemes.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    return;
                }
                refreshLayout.finishLoadMore();
                // A non-empty page 1 replaces all rows; later pages are appended.
                if (currPage.get() == 1) {
                    voteThemes.clear();
                }
                voteThemes.addAll(result.data.records);
                adapter.notifyDataSetChanged();
                if (voteThemes.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void serviceFailedResult(VoteThemeEntity result) {
                super.serviceFailedResult(result);
                mProgressDialog.dismiss();
                refreshLayout.finishRefresh();
                // finishLoadMore(false) reports the load as failed. If loading page 3 fails,
                // currPage drops back to 2, so the next load-more asks for page 3 again. A failed
                // page 1 keeps currPage at 1.
                refreshLayout.finishLoadMore(false);
                if (currPage.get() > 1) {
                    currPage.decrementAndGet();
                }
                if (voteThemes.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the delete for a row that is already gone from the screen. Success and failure both
     * reload page 1, so the list ends up showing whatever the server still holds. The progress
     * dialog shown here is closed by requestVoteList's callbacks.
     */
    private void removeVote(String voteId) {
        mProgressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voteId", voteId);
        } catch (JSONException e) {
        }
        HttpUtils.with(this).url(HttpApiConstant.URL_VOTE_DELETE).doJsonPost()
                .setJson(jsonObject.toString()).enqueue(new CommonHttpCallback<HttpResult>() {
            @Override
            public void serviceSuccessResult(HttpResult result) {
                currPage.set(1);
                requestVoteList();
            }

            @Override
            public void serviceFailedResult(HttpResult result) {
                super.serviceFailedResult(result);
                mProgressDialog.dismiss();
                currPage.set(1);
                requestVoteList();
            }
        });
    }

    /**
     * Fetches the configured share address (name SHARE_URL) and offers sharing only when data is
     * present and its content is non-empty. That content becomes the page link, the vote's first
     * cpFileResList entry supplies the thumbnail URL, and voteTitle and voteDesc supply the text.
     */
    private void share(VoteThemeEntity.VoteTheme voteTheme) {
        mProgressDialog.show();
        HttpUtils.with(this).doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}").enqueue(new CommonHttpCallback<ShareAddress>() {

            @Override
            public void serviceFailedResult(ShareAddress result) {
                super.serviceFailedResult(result);
                mProgressDialog.dismiss();
            }

            @Override
            public void serviceSuccessResult(ShareAddress result) {
                mProgressDialog.dismiss();
                if (result.data != null) {
                    String content = result.data.content;
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    DialogUtils.showShareDialog(VoteListActivity.this, new DialogUtils.OnShareClickListener() {
                        @Override
                        public boolean share(int type) {
                            // Type 0 shares to WXUtils.MESSAGE and type 1 to WXUtils.PYQ. Any
                            // other type sends nothing but still returns true.
                            if (type == 0) {
                                WXUtils.shareWxWebPage(result.data.content, voteTheme.cpFileResList.get(0).fileUrl, voteTheme.voteTitle, voteTheme.voteDesc, WXUtils.MESSAGE, -1);
                            } else if (type == 1) {
                                WXUtils.shareWxWebPage(result.data.content, voteTheme.cpFileResList.get(0).fileUrl, voteTheme.voteTitle, voteTheme.voteDesc, WXUtils.PYQ, -1);
                            }
                            return true;
                        }
                    });
                }
            }
        });
    }
}
