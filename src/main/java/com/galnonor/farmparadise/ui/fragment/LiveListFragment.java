/*
 * Shows a paged list of live streams that can be filtered by stream name and by region codes. Each
 * fetch posts the current filters and page number; the success callback either replaces the list
 * (page 1) or appends to it, and it toggles the empty view. Refresh, load-more and search all go
 * through requestLiveList, and they share currPage: refresh and search reset it to 1, and
 * load-more increments it before the request. Tapping a row opens the stream's detail screen, but
 * only for a logged-in user. Tapping a row's child view starts a share that needs a cached
 * snapshot of the stream.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.doublecache.DoubleCache;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.LiveListEntity;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.ApplicationForActivity;
import com.galnonor.farmparadise.ui.activity.LiveDetailActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.adapter.LiveListAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseFragment;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveListFragment extends BaseFragment implements OnItemClickListener, OnChildItemClickListener {

    private LiveListAdapter adapter;
    private ArrayList<LiveListEntity.Live> lives = new ArrayList<>();

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number sent as pageNum; it starts at 1 and is never below 1, because a failure only
     * steps it back when it is above 1.
     */
    private AtomicInteger currPage = new AtomicInteger(1);
    private View emptyView;

    /**
     * Filters are sent as they are, so an empty string is posted when no search or region has been
     * set.
     */
    private String camName = "";
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    private String streetCode = "";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Shown whenever the list is empty after a fetch finishes, whether it succeeded or failed.
        emptyView = view.findViewById(R.id.empty_layout);

        TitleLayout title = view.findViewById(R.id.title_bar);
        // Inside MainActivity the title bar is pushed below the status bar by padding, and the
        // back button is hidden.
        if (getActivity() instanceof MainActivity) {
            title.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            title.setBackVisibility(View.GONE);
        }
        title.setTitle(getString(R.string.live_list));

        EditText searchEdit = view.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input is ignored for every action, so a search can never clear camName
                // back to empty.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) return false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    camName = searchEdit.getText().toString().trim();
                    // A new search starts again from page 1, so its results replace the old list.
                    currPage.set(1);
                    requestLiveList();
                    return true;
                }
                return false;
            }
        });

        recyclerView = view.findViewById(R.id.f_rv);
        adapter = new LiveListAdapter(getContext(), lives);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
        adapter.setOnChildItemClickListener(this);

        // The adapter receives every scroll-state change; once scrolling stops it also rebinds all
        // rows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrollState(newState);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setScrollState(newState);
                }
            }
        });

        refreshLayout = view.findViewById(R.id.srl_layout);
        // A pull-to-refresh reloads from page 1 with the current filters.
        refreshLayout.setOnRefreshListener(refresh -> {
            currPage.set(1);
            requestLiveList();
        });
        // The page is advanced before the request and rolled back if the request fails.
        refreshLayout.setOnLoadMoreListener(refresh -> {
            currPage.incrementAndGet();
            requestLiveList();
        });

        // Opens the application screen; nothing here waits for a result.
        view.findViewById(R.id.tv_add).setOnClickListener((v) -> getActivity().startActivity(new Intent(getActivity(), ApplicationForActivity.class)));
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        if (getArguments() == null) return;
        Village village = (Village) getArguments().getSerializable("village");
        provinceCode = village.getProvinceCode();
        cityCode = village.getCityCode();
        areaCode = village.getDistrictCode();
        streetCode = village.getStreetCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads the first page as soon as the view exists, independent of onFragmentFirstVisible.
        currPage.set(1);
        requestLiveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int count = layoutManager.getChildCount();
        for (int j = 0; j < count; j++) {
            LiveListAdapter.LiveListViewHolder holder = (LiveListAdapter.LiveListViewHolder) recyclerView.getChildViewHolder(layoutManager.getChildAt(j));
            holder.aliyunPlayer.release();
            holder.aliyunPlayer = null;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // A user who is not logged in is sent to the login screen instead, and the tap is
        // otherwise dropped.
        if (!LoginUserManager.getInstance().isLogin()) {
            startActivity(new Intent(MyApplication.getInstance(), LoginActivity.class));
            return;
        }

        // The row view's tag must be a Boolean; when it is false, the tap does nothing.
        if (!(boolean)view.getTag()) return;
        LiveListEntity.Live live = ((LiveListAdapter) adapter).getItem(position);
        // A stream with camLevelType 2 and levelType 1 cannot be opened from the list.
        if (live.camLevelType == 2 && live.levelType == 1) {
            return;
        }

        startActivity(new Intent(getContext(), LiveDetailActivity.class)
                .putExtra("address", live.camRtmp)
                .putExtra("title", live.camTitle)
                .putExtra("voteNum", live.voteNum)
                .putExtra("adverts", live.levelAdvers));
    }

    @Override
    public void onChildItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Returns early when ViewUtils.isDouble() is true, so a repeated tap does not start a
        // second share.
        if (ViewUtils.isDouble()) return;

        LiveListEntity.Live live = ((LiveListAdapter) adapter).getItem(position);
        // The snapshot is looked up in memory only, keyed by the stream's camRtmp address. Without
        // it the user gets a toast and sharing stops.
        Bitmap bitmap = DoubleCache.with(getContext()).getFromMemory(live.camRtmp);
        if (bitmap == null) {
            ToastUtils.showToast(getString(R.string.can_not_share_live_without_picture));
            return;
        }
        share(bitmap, live);
    }

    /**
     * Posts the filters with pageNum from currPage and a fixed pageSize of 5. For example, two
     * load-mores after a refresh send pageNum 3 and, on success, add that page's records to the
     * ones already listed.
     */
    private void requestLiveList() {
        HttpUtils.with(getContext()).url(HttpApiConstant.URL_LIVE_LIST)
                .addParam("camName", camName)
                .addParam("provinceCode", provinceCode)
                .addParam("cityCode", cityCode)
                .addParam("areaCode", areaCode)
                .addParam("streetCode", streetCode)
                .addParam("pageNum", currPage.get()).addParam("pageSize", 5)
                .post().enqueue(new CommonHttpCallback<LiveListEntity>() {

            @Override
            public void serviceSuccessResult(LiveListEntity entity) {
                // Ends the refresh spinner on every success, even when the request came from
                // load-more.
                refreshLayout.finishRefresh();
                // A missing or empty page ends load-more with no-more-data. On page 1 it also
                // clears the list, so a refresh that returns nothing shows no old items.
                if (entity.data == null || entity.data.records.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (currPage.get() == 1) {
                        lives.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (lives.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else emptyView.setVisibility(View.GONE);
                    return;
                }
                // Page 1 replaces the list, while later pages append. For example, a refresh that
                // returns 5 records after 15 were shown leaves exactly those 5.
                if (currPage.get() == 1) lives.clear();
                refreshLayout.finishLoadMore();
                lives.addAll(entity.data.records);
                adapter.notifyDataSetChanged();

                if (lives.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else emptyView.setVisibility(View.GONE);
            }

            @Override
            public void serviceFailedResult(LiveListEntity entity) {
                refreshLayout.finishRefresh();
                // Passing false marks the load-more as failed instead of finished.
                refreshLayout.finishLoadMore(false);
                if (currPage.get() > 1) currPage.decrementAndGet();
                if (lives.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else emptyView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Shows the progress dialog, fetches the share link with a fixed JSON body, then lets the user
     * pick a target. Choice 0 shares with WXUtils.MESSAGE and choice 1 with WXUtils.PYQ, both
     * using the snapshot bitmap, the app name and the stream title. The dialog dismisses in both
     * callbacks.
     */
    private void share(Bitmap bitmap, LiveListEntity.Live live) {
        mProgressDialog.show();
        HttpUtils.with(getContext()).doJsonPost().url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress shareAddress) {
                        super.serviceFailedResult(shareAddress);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress shareAddress) {
                        mProgressDialog.dismiss();
                        // Without a returned link nothing is shown, and the user gets no message.
                        if (shareAddress.data == null || TextUtils.isEmpty(shareAddress.data.content))
                            return;

                        DialogUtils.showShareDialog(LiveListFragment.this.getContext(), which -> {
                            if (which == 0) {
                                WXUtils.shareWxBitmap(shareAddress.data.content, bitmap, LiveListFragment.this.getString(R.string.app_name), live.camTitle, WXUtils.MESSAGE, -1L);
                            } else if (which == 1) {
                                WXUtils.shareWxBitmap(shareAddress.data.content, bitmap, LiveListFragment.this.getString(R.string.app_name), live.camTitle, WXUtils.PYQ, -1L);
                            }
                            // Returns true for every choice, including ones other than 0 and 1,
                            // which share nothing.
                            return true;
                        });
                    }
                });
    }

}
