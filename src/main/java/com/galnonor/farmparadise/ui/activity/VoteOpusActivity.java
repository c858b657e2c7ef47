/*
 * Lets the user pick opuses for a vote and returns them to the caller as the "Opus" extra when the
 * title bar's right text is tapped. The list is paged: refresh resets currPage to 1, load-more
 * advances it, and requestVoteOpus fills voteOpuses, filtered by the user and by the region codes
 * of the village loaded in initData. Clicking a row toggles both its isChecked flag and its
 * membership in checkedOpuses; the child button shares the opus through WeChat after fetching a
 * share link. New opuses are created in VoteOpusCreateActivity, and on destroy the video players
 * of attached rows are released.
 */
package com.galnonor.farmparadise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.doublecache.DoubleCache;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.VoteOpusEntity;
import com.galnonor.farmparadise.ui.adapter.VoteOpusAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout2;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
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

public class VoteOpusActivity extends BaseActivity {
    private VoteOpusAdapter adapter;
    private View emptyView;
    private RecyclerView recyclerView;
    /**
     * Opuses the user has selected, in click order. It is cleared whenever page 1 loads, so any
     * refresh drops all selections.
     */
    private ArrayList<VoteOpusEntity.VoteOpus> checkedOpuses = new ArrayList<>();
    /**
     * The adapter draws from this list. It is cleared when page 1 loads and appended to for later
     * pages.
     */
    private ArrayList<VoteOpusEntity.VoteOpus> voteOpuses = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private AtomicInteger currPage = new AtomicInteger(1);
    /**
     * Set in initData before the first refresh. requestVoteOpus reads its region codes, so it must
     * be set before any request runs.
     */
    private Village village;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_opus;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        emptyView = findViewById(R.id.empty_layout);

        TitleLayout2 titleLayout = findViewById(R.id.title_bar);
        titleLayout.setTitle(getString(R.string.opus));
        titleLayout.setRightText(getString(R.string.complete));
        titleLayout.setRightTextColor(Color.parseColor("#ffffff"));
        titleLayout.setRightTextSize(13);
        titleLayout.setRightTextBackground(R.drawable.ripple_bdbdbd_circle_c1);
        titleLayout.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isDouble()) return;
                // Hands the selection back as RESULT_OK with checkedOpuses under the extra "Opus",
                // then closes the screen.
                setResult(RESULT_OK, new Intent(VoteOpusActivity.this, EditVoteActivity.class).putExtra("Opus", checkedOpuses));
                finish();
            }
        });

        adapter = new VoteOpusAdapter(this, voteOpuses);
        recyclerView = findViewById(R.id.list_rl);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The adapter is told the scroll state on every change. When scrolling stops,
                    // it rebinds every row so the rows can act on the idle state.
                    adapter.setScrollState(newState);
                    adapter.notifyDataSetChanged();
                    // Glide is not resumed once the hosting activity has been destroyed.
                    if (((Activity) recyclerView.getContext()).isDestroyed()) {
                        return;
                    }
                    Glide.with(VoteOpusActivity.this).resumeRequests();
                } else {
                    //滚动时暂停图片加载
                    Glide.with(VoteOpusActivity.this).pauseRequests();
                    adapter.setScrollState(newState);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                VoteOpusEntity.VoteOpus item = ((VoteOpusAdapter) adapter).getItem(position);
                // A contentType 0 opus can be selected only when its picture is in the DoubleCache
                // memory cache under its contentRtmp key. Otherwise a toast is shown and the
                // selection is unchanged; sharing applies the same check.
                if (item.contentType == 0) {
                    Bitmap bitmap = DoubleCache.with(VoteOpusActivity.this).getFromMemory(item.contentRtmp);
                    if (bitmap == null) {
                        ToastUtils.showToast(getString(R.string.can_not_add_live_without_picture));
                        return;
                    }
                }
                // The flag and the list membership are toggled together, which keeps isChecked in
                // step with checkedOpuses.
                if (!item.isChecked) {
                    item.isChecked = true;
                    checkedOpuses.add(item);
                } else {
                    item.isChecked = false;
                    checkedOpuses.remove(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnChildItemClickListener(new OnChildItemClickListener() {
            @Override
            public void onChildItemClick(RecyclerView.Adapter adapter, View view, int position) {
                if (ViewUtils.isDouble()) return;
                share(((VoteOpusAdapter) adapter).getItem(position));
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage.set(1);
                requestVoteOpus();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currPage.incrementAndGet();
                requestVoteOpus();
            }
        });

        findViewById(R.id.tv_create_opus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 11 is the one onActivityResult checks, so the list refreshes after
                // the create screen returns RESULT_OK. The custom transition applies to this
                // launch.
                startActivityFromChild(VoteOpusActivity.this, new Intent(VoteOpusActivity.this,
                        VoteOpusCreateActivity.class), 11);
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            }
        });
    }

    @Override
    public void initData() {
        // Must run before autoRefresh, because the refresh listener calls requestVoteOpus, which
        // reads village.
        village = LoginUserManager.getInstance().getVillage();
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Walks the layout manager's attached children and releases the aliyunPlayer of each
        // VideoViewHolder, then sets it to null. Rows of other holder types are skipped.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = layoutManager.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder instanceof VoteOpusAdapter.VideoViewHolder) {
                VoteOpusAdapter.VideoViewHolder videoViewHolder = (VoteOpusAdapter.VideoViewHolder) viewHolder;
                videoViewHolder.aliyunPlayer.release();
                videoViewHolder.aliyunPlayer = null;
            }
        }
    }

    /**
     * Requests one page of 10 opuses for the current user and for the village's province, city,
     * district (sent as "areaCode") and street codes. Page 1 replaces voteOpuses and clears
     * checkedOpuses, later pages append, and a missing or empty page ends paging.
     */
    private void requestVoteOpus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voteApplyerId", LoginUserManager.getInstance().getLoginUser().getUserId());
            jsonObject.put("provinceCode", village.getProvinceCode());
            jsonObject.put("cityCode", village.getCityCode());
            jsonObject.put("areaCode", village.getDistrictCode());
            jsonObject.put("streetCode", village.getStreetCode());
            jsonObject.put("current", currPage.get());
            jsonObject.put("size", 10);
        } catch (JSONException e) {
        }
        HttpUtils.with(this).url(HttpApiConstant.URL_VOTE_OPUS).doJsonPost()
                .setJson(jsonObject.toString()).enqueue(new CommonHttpCallback<VoteOpusEntity>() {

            @Override
            public void serviceSuccessResult(VoteOpusEntity result) {
                refreshLayout.finishRefresh();
                // A refresh that returns no records empties both lists and shows the empty view.
                // An empty page 4 keeps the 30 rows already shown from pages 1 to 3 and only stops
                // further load-more.
                if (result.data == null || result.data.records.size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (currPage.get() == 1) {
                        voteOpuses.clear();
                        checkedOpuses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (voteOpuses.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    return;
                }
                refreshLayout.finishLoadMore();
                if (currPage.get() == 1) {
                    voteOpuses.clear();
                    checkedOpuses.clear();
                }
                voteOpuses.addAll(result.data.records);
                adapter.notifyDataSetChanged();
                if (voteOpuses.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void serviceFailedResult(VoteOpusEntity result) {
                super.serviceFailedResult(result);
                refreshLayout.finishRefresh();
                // Reports the load-more as failed. The page number is rolled back so it is requested again.
                refreshLayout.finishLoadMore(false);
                // Only pages above 1 are rolled back, for example 3 to 2. A failed refresh keeps
                // currPage at 1.
                if (currPage.get() > 1) {
                    currPage.decrementAndGet();
                }
                if (voteOpuses.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the configured share address first. Its content is the link for every share, and
     * nothing is offered when data is null or the content is empty. How the opus is shared then
     * depends on its contentType.
     */
    private void share(VoteOpusEntity.VoteOpus voteOpus) {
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
                    // contentType 0 shares the cached picture as a bitmap. If the picture is not
                    // in the memory cache, a toast is shown instead of the dialog.
                    if (voteOpus.contentType == 0) {
                        // The one-element array lets the share listener below read the bitmap
                        // looked up here.
                        Bitmap[] bitmap = {null};
                        bitmap[0] = DoubleCache.with(VoteOpusActivity.this).getFromMemory(voteOpus.contentRtmp);
                        if (bitmap[0] == null) {
                            ToastUtils.showToast(VoteOpusActivity.this.getString(R.string.can_not_share_live_without_picture));
                            return;
                        }
                        DialogUtils.showShareDialog(VoteOpusActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int type) {
                                // Type 0 shares to WXUtils.MESSAGE and type 1 to WXUtils.PYQ.
                                // Other types send nothing but still return true.
                                if (type == 0) {
                                    WXUtils.shareWxBitmap(result.data.content, bitmap[0], "云上村作品", voteOpus.contentTitle, WXUtils.MESSAGE, -1);
                                } else if (type == 1) {
                                    WXUtils.shareWxBitmap(result.data.content, bitmap[0], "云上村作品", voteOpus.contentTitle, WXUtils.PYQ, -1);
                                }
                                return true;
                            }
                        });
                    } else if (voteOpus.contentType == 1) {
                        // contentType 1 shares a web page. Its thumbnail URL is contentImage for
                        // villageType 1, contentRtmp for villageType 2, and an empty string
                        // otherwise. Any other contentType shows no dialog.
                        DialogUtils.showShareDialog(VoteOpusActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int type) {
                                String url = "";
                                if (voteOpus.villageType == 1) {
                                    url = voteOpus.contentImage;
                                } else if (voteOpus.villageType == 2) {
                                    url = voteOpus.contentRtmp;
                                }
                                if (type == 0) {
                                    WXUtils.shareWxWebPage(result.data.content, url, "云上村作品", voteOpus.contentTitle, WXUtils.MESSAGE, -1);
                                } else if (type == 1) {
                                    WXUtils.shareWxWebPage(result.data.content, url, "云上村作品", voteOpus.contentTitle, WXUtils.PYQ, -1);
                                }
                                return true;
                            }
                        });
                    }
                }
            }
        });
    }
}
