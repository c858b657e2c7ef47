/*
 * Shows the entries of one vote in a two-column staggered grid and lets the user view, vote for or
 * share each one. initData reads the vote id from the launching Intent and calls requestDetail,
 * which posts the vote id and the logged-in user id and refills the voteRes list that the adapter
 * was built on; pull-to-refresh repeats the same request. vote and share start from child clicks
 * in the grid: a successful vote updates the matching entry locally instead of reloading, and
 * share first fetches a share address before it offers the share dialog. Tapping the create button
 * opens the editor and closes this screen once it is paused.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.VoteDetailEntity;
import com.galnonor.farmparadise.service.entity.VoteResultEntity;
import com.galnonor.farmparadise.ui.adapter.VoteResultListAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteResultListActivity extends BaseActivity{

    /**
     * Id of the vote being shown, read from the "voteId" Intent extra in initData and sent with
     * both the detail and the vote requests.
     */
    private String voteId;
    private RecyclerView recyclerView;
    private VoteResultListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set only by the create button; onPause then finishes this screen, so leaving the editor does
     * not come back here.
     */
    private boolean toCreate;
    private View emptyView;
    /**
     * Backing list handed to the adapter at construction; requestDetail and the vote callback
     * change it in place and then call notifyDataSetChanged, so the field must not be reassigned.
     */
    private ArrayList<VoteDetailEntity.VoteRes> voteRes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_list;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.ll_offset));
        StatusBarUtil.setLightMode(this);
        emptyView = findViewById(R.id.empty_layout);
        TitleLayout titleLayout = findViewById(R.id.title_bar);
        titleLayout.setTitle(getString(R.string.detail));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.c1));
        adapter = new VoteResultListAdapter(this, voteRes);
        recyclerView = findViewById(R.id.list_rl);
        // Two columns, stacked vertically; the staggered layout lets cells of unequal height pack
        // without gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnChildItemClickListener(new OnChildItemClickListener() {
            @Override
            public void onChildItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Drops a click that ViewUtils.isDouble reports as a repeat, so a fast double tap
                // does not open two viewers or send two votes.
                if (ViewUtils.isDouble())
                    return;
                VoteResultListAdapter resultAdapter = (VoteResultListAdapter) adapter;
                VoteDetailEntity.VoteRes item = resultAdapter.getItem(position);
                if (view.getId() == R.id.iv_cover) {
                    // Image entries (contentType 0 or villageType 1) open their single image in
                    // the big image viewer at index 0. The video branch is reached only when
                    // contentType is not 0, villageType is not 1 and villageType is 2, and it
                    // plays contentRtmp. Any other combination does nothing.
                    if (item.contentType == 0 || item.villageType == 1) {
                        Bundle bundle = new Bundle();
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(item.contentImage);
                        bundle.putStringArrayList("urls", arrayList);
                        bundle.putInt("index", 0);
                        startActivity(new Intent(VoteResultListActivity.this, BigImagesActivity.class).putExtras(bundle));
                    } else if (item.villageType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("urls", item.contentRtmp);
                        startActivity(new Intent(VoteResultListActivity.this, VideoActivity.class).putExtras(bundle));
                    }
                } else if (view.getId() == R.id.tv_share) {
                    share(item);
                }else if (view.getId() == R.id.tv_vote){
                    vote(resultAdapter.getItem(position));
                }
            }
        });
        refreshLayout = findViewById(R.id.srl_layout);
        // Only pull-to-refresh is enabled, because requestDetail always replaces the whole list
        // and there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDetail();
            }
        });
        findViewById(R.id.tv_create_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreate = true;
                startActivity(new Intent(VoteResultListActivity.this, EditVoteActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // A missing extra leaves voteId null, and JSONObject.put with a null value drops the key
        // from the request body.
        voteId = getIntent().getStringExtra("voteId");
        requestDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause from the image or video viewer or the home key leaves this screen alive, because
        // toCreate stays false.
        if (toCreate) {
            finish();
        }
    }

    /**
     * Both callbacks end the refresh animation first, so the spinner stops whether or not data
     * arrives. A response with no data keeps the current list, so an earlier non-empty result
     * stays on screen. A response that carries a list, even an empty one, replaces it. The empty
     * view is shown exactly when voteRes is empty after the response.
     */
    private void requestDetail(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voteId", voteId);
            // getLoginUser() is dereferenced directly, so this request expects a logged-in user.
            jsonObject.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.with(this)
                .url(HttpApiConstant.URL_VOTE_DETAIL).doJsonPost()
                .setJson(jsonObject.toString())
                .enqueue(new CommonHttpCallback<VoteDetailEntity>() {
                    @Override
                    public void serviceSuccessResult(VoteDetailEntity result) {
                        refreshLayout.finishRefresh();
                        // With no data or no list, whatever was shown before is kept, and the
                        // empty view is only brought in line with it.
                        if (result.data == null || result.data.voteContentResList == null) {
                            if (voteRes.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // clear then addAll keeps the same list instance that the adapter holds.
                        voteRes.clear();
                        voteRes.addAll(result.data.voteContentResList);
                        adapter.notifyDataSetChanged();
                        if (voteRes.isEmpty() ){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void serviceFailedResult(VoteDetailEntity result) {
                        super.serviceFailedResult(result);
                        refreshLayout.finishRefresh();
                        // On failure the previous list stays as it is; only the empty view is
                        // brought in line with it.
                        if (voteRes.isEmpty() ){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Submits one vote for the tapped entry, identified by the vote id plus voteContentId,
     * contentId, contentChildId and contentType. The progress dialog stays up until either
     * callback dismisses it. On success nothing is re-fetched: the first entry whose contentId,
     * contentChildId and contentType match the reply gets voteFlag set and voteNum raised by one,
     * so a count of 12 shows 13.
     */
    private void vote(final VoteDetailEntity.VoteRes vote) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voteId", voteId);
            jsonObject.put("voteContentId", vote.voteContentId);
            jsonObject.put("contentId", vote.contentId);
            jsonObject.put("contentChildId", vote.contentChildId);
            jsonObject.put("contentType", vote.contentType);
            jsonObject.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
        } catch (JSONException e) {
        }
        mProgressDialog.show();
        HttpUtils.with(this)
                .url(HttpApiConstant.URL_VOTE_SUBMIT)
                .setJson(jsonObject.toString())
                .doJsonPost()
                .enqueue(new CommonHttpCallback<VoteResultEntity>() {
                    @Override
                    public void serviceSuccessResult(VoteResultEntity result) {
                        mProgressDialog.dismiss();
                        // A success without data dismisses the dialog and leaves the list
                        // untouched.
                        if (result.data == null) return;
                        for (VoteDetailEntity.VoteRes res : voteRes) {
                            if (res.contentId == result.data.contentId
                                    && res.contentChildId == result.data.contentChildId
                                    && res.contentType == result.data.contentType) {
                                res.voteNum += 1;
                                res.voteFlag = true;
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void serviceFailedResult(VoteResultEntity result) {
                        super.serviceFailedResult(result);
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Fetches the share address by posting a fixed query for the "SHARE_URL" entry with delFlag 0,
     * then opens the share dialog for this entry. Nothing is shown if the reply has no data or an
     * empty content string.
     */
    private void share(final VoteDetailEntity.VoteRes vote) {
        mProgressDialog.show();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS).setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress result) {
                        super.serviceFailedResult(result);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(final ShareAddress result) {
                        mProgressDialog.dismiss();
                        if (result.data == null || TextUtils.isEmpty(result.data.content)) return;
                        DialogUtils.showShareDialog(VoteResultListActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int type) {
                                // Uses the same split as the cover click. Image entries share a
                                // web page whose link is the fetched address, with the entry's
                                // image and title. villageType 2 entries share their contentRtmp
                                // address as a video. Type 0 uses WXUtils.MESSAGE, type 1 uses
                                // WXUtils.PYQ, and any other type shares nothing.
                                if (vote.contentType == 0 || vote.villageType == 1) {
                                    if (type == 0) {
                                        WXUtils.shareWxWebPage(result.data.content, vote.contentImage,
                                                getString(R.string.app_name), vote.contentTitle,
                                                WXUtils.MESSAGE, -1);
                                    } else if (type == 1) {
                                        WXUtils.shareWxWebPage(result.data.content, vote.contentImage,
                                                getString(R.string.app_name), vote.contentTitle,
                                                WXUtils.PYQ, -1);
                                    }
                                } else if (vote.villageType == 2) {
                                    if (type == 0) {
                                        WXUtils.shareWxVideo(vote.contentRtmp, getString(R.string.app_name), vote.contentTitle, WXUtils.MESSAGE);
                                    } else if (type == 1) {
                                        WXUtils.shareWxVideo(vote.contentRtmp, getString(R.string.app_name), vote.contentTitle, WXUtils.PYQ);
                                    }
                                }
                                // Returns true for every type, including the types that share
                                // nothing.
                                return true;
                            }
                        });
                    }
                });
    }
}
