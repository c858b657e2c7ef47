/*
 * Runs the village home screen: an ad banner, a two-column feed of issues with pull-to-refresh and
 * paging, a live countdown to the next lunar new year, and shortcut buttons.
 * onFragmentFirstVisible starts the loading. It takes villageId from the village saved in
 * LoginUserManager, then requests ads, village details (through onVillageLoadListener), the first
 * feed page and the countdown. IssueFeedRequestManager reports back through the OnListDataRefresh
 * callbacks, which fill issueVoList, the list shared with the adapter, while pageNum tracks the
 * last page asked for. EventBus messages trigger reloads after a village update, an issue post or
 * delete, or a hometown join.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.banner.Banner;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Advers;
import com.galnonor.farmparadise.service.entity.AdversEntity;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.HometownListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListMenuEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueListTopEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.VillageData;
import com.galnonor.farmparadise.service.entity.VillageRes;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.service.manager.VillageRequestManager;
import com.galnonor.farmparadise.ui.activity.CreateVillageActivity;
import com.galnonor.farmparadise.ui.activity.GanjiListActivity;
import com.galnonor.farmparadise.ui.activity.HomeDynamicActivity;
import com.galnonor.farmparadise.ui.activity.LiveListActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.SearchActivity;
import com.galnonor.farmparadise.ui.activity.VideoIssueDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageRecordDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageSettingsActivity;
import com.galnonor.farmparadise.ui.activity.VoteListActivity;
import com.galnonor.farmparadise.ui.activity.WebActivity;
import com.galnonor.farmparadise.ui.adapter.HomeHynamicsAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.CalendarUtil;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ImageLoaderUtils;
import com.galnonor.farmparadise.utils.QrCodeUtils;
import com.galnonor.farmparadise.utils.SpacesItemDecoration;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseFragment;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnListDataRefresh lets IssueFeedRequestManager hand refresh and paging results
 * straight back to this fragment.
 */
public class MyVillageFragment extends BaseFragment implements OnListDataRefresh<IssueVo> {

    @BindView(R.id.tv_shutdown)
    TextView tvShutdown;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    /**
     * Looked up by id in onCreateView rather than bound, and fed image URIs by requestAdverties.
     */
    private Banner banner;
    private HomeHynamicsAdapter adapter;
    /**
     * Holds the ads the banner currently shows, in the same order, so a banner click position
     * indexes straight into this list.
     */
    private CopyOnWriteArrayList<Advers> advers = new CopyOnWriteArrayList<>();
    /**
     * Number of the last feed page requested. It is reset to 1 by refresh(), pre-incremented by
     * load-more and decremented on a failed load-more. Example: after a refresh it is 1, load-more
     * asks for 2, and a failure puts it back to 1 so the retry asks for 2 again.
     */
    private int pageNum = 1;
    /**
     * This same list object is given to the adapter, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private List<IssueVo> issueVoList = new ArrayList<>();
    @BindView(R.id.f_rv)
    RecyclerView recyclerView;
    @BindView(R.id.srl_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_village_name)
    TextView tvVillageName;
    /**
     * Stays 0 until a saved village exists or the hometown join flow sets it; village detail
     * requests send whatever value it holds.
     */
    private long villageId;
    /**
     * The running countdown subscription; shutdown() replaces it and onDestroyView disposes it.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_village;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views, smartRefreshLayout and recyclerView among them, are used right below,
        // so they must be available once the super call returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // onCreateView can run again for the same fragment when its view is rebuilt, and EventBus
        // rejects a second registration of the same subscriber; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        banner = view.findViewById(R.id.banner);
        banner.setOnItemClickListener((adapter, view1, position) -> {
            // A logged-out user is sent to login, started from the application context, and the ad
            // is not opened.
            if (!LoginUserManager.getInstance().isLogin()) {
                ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                return;
            }
            // Positions past the ads list are ignored, and an ad with an empty URL does nothing on
            // click.
            if (position < advers.size()) {
                Advers adver = advers.get(position);
                if (!TextUtils.isEmpty(adver.adverUrl)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", adver.adverUrl);
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the no-more flag set by noMore() so paging works again after a pull refresh.
            smartRefreshLayout.setNoMoreData(false);
            refresh();
        });
        // Uses the same filter arguments as refresh(), so later pages continue the same feed; the
        // page number is incremented before it is sent.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> IssueFeedRequestManager.with().onLoadMore(getContext(), -1L, -1, 0, 0, -1, null, ++pageNum, MyVillageFragment.this));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        recyclerView.addItemDecoration(new SpacesItemDecoration(10));

        adapter = new HomeHynamicsAdapter(issueVoList);
        recyclerView.setAdapter(adapter);
        // Pauses Glide loads while the list moves and resumes them when it settles. Only the
        // resume path first checks ImageLoaderUtils.assertValidRequest and returns when that check
        // fails.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 当不滚动时
                    if (!ImageLoaderUtils.assertValidRequest(getContext())) {
                        return;
                    }
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (ViewUtils.isDouble()) {
                return;
            }
            IssueVo issueEntity = issueVoList.get(position);
            // Type 2 issues open the video detail with the whole serialized issue; any other type
            // opens the record detail with just the issue id and its user id.
            if (issueEntity.getType() == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", issueEntity);
                ActivityUtils.switchTo(getActivity(), VideoIssueDetailActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("id", issueEntity.getId().longValue());
                bundle.putLong("userid", issueEntity.getUserId());
                ActivityUtils.switchTo(getContext(), VillageRecordDetailActivity.class, bundle);
            }
        });
        return view;
    }

    /**
     * Village coordinates, set only when both longitude and dimensionality come back non-empty;
     * dimensionality is stored as the latitude.
     */
    String lat;
    String lng;

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Without a saved village, villageId keeps its old value and village details are not
        // requested, but ads, the feed and the countdown still load.
        if (LoginUserManager.getInstance().getVillage() != null)
            villageId = LoginUserManager.getInstance().getVillage().getId();
        requestAdverties();
        if (LoginUserManager.getInstance().getVillage() != null) {
            VillageRequestManager.with().loadVillage(getContext(), villageId, onVillageLoadListener);
        }
        refresh();
        shutdown();
    }

    /**
     * Counts down in seconds to the lunar new year. The target is lunar date year-01-01 converted
     * to a solar date; if this year's date has passed, next year's is used and the title changes
     * to show that year. When the countdown completes, the method calls itself to start again from
     * the current time.
     */
    private void shutdown() {
        // Also reached from network callbacks and from the countdown's own completion, so it
        // returns when the view is not bound.
        if (tvShutdown == null) return;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        tvShutdown.setText(String.format("距离%d春节还有", year));
        try {
            // Both conversions can throw; the catch below then leaves the title set but starts no
            // countdown.
            long solar = CalendarUtil.dateToMillis(CalendarUtil.lunarToSolar(String.format("%d0101", year), false));
            // Integer division drops the milliseconds, so the total is whole seconds.
            long totalTime = (solar - calendar.getTimeInMillis()) / 1000;
            // A negative total means this year's new year is already behind us.
            if ((totalTime) < 0) {
                long solar2 = CalendarUtil.dateToMillis(CalendarUtil.lunarToSolar(String.format("%d0101", year + 1), false));
                totalTime = (solar2 - calendar.getTimeInMillis()) / 1000;
                tvShutdown.setText(String.format("距离%d春节还有", year + 1));
            }
            final long remainingTime = totalTime;
            // Only one countdown may tick at a time. shutdown() is called again on completion and
            // from the hometown join flow, so the previous subscription is disposed first.
            if (disposable != null) disposable.dispose();
            // interval emits 0 at once and then one tick per second. take(totalTime + 1) stops
            // after the tick that shows 0, and map turns each tick count into the seconds
            // remaining.
            disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(totalTime + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return remainingTime - aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Splits the remaining seconds into days, hours, minutes and seconds.
                            // Example: 90061 gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute
                            // and 1 second.
                            tvDay.setText(aLong / 60 / 60 / 24 + "天");
                            tvHour.setText(aLong / 60 / 60 % 24 + "时");
                            tvMinute.setText(aLong / 60 % 60 + "分");
                            tvSecond.setText(aLong % 60 + "秒");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion happens only after the tick for 0; restarting recomputes
                            // the target, which moves on to the next year once the date has
                            // passed.
                            shutdown();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread, so the handlers can touch views and start requests directly;
     * tags not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Reloads village details for the current villageId, and only while a village is saved.
        if (messageEvent.getTag().equals("update_village_success")) {
            if (LoginUserManager.getInstance().getVillage() != null)
                VillageRequestManager.with().loadVillage(getContext(), villageId, onVillageLoadListener);
        } else if (messageEvent.getTag().equals("delete_issue_success")) {
            refresh();
        } else if (messageEvent.getTag().equals("join_hometown_success")) {
            // Joining a hometown can change the user's village, so the whole screen is reloaded
            // from the server.
            getHometownFormServer();
        } else if (messageEvent.getTag().equals("send_issue_success")) {
            refresh();
        }
    }


    /**
     * Asks for the logged-in user's hometown records in descending id order and takes the first.
     * It then fetches that village, saves it, sets villageId and repeats the loading steps of
     * onFragmentFirstVisible. An empty or null list, or any failure, changes nothing. A logged-in
     * user is required, because the user id is read from getLoginUser().
     */
    private void getHometownFormServer() {
        String json = new HttpJsonBuilder.Builder().addEqual("userId", LoginUserManager.getInstance().getLoginUser().getUserId() + "").addOrder("id", "desc").build().toJson();
        HttpUtils.with(getActivity()).doJsonPost().url(HttpApiConstant.URL_HOMETOWN_LIST).setJson(json).enqueue(new CommonHttpCallback<HometownListEntity>() {
            @Override
            public void serviceSuccessResult(HometownListEntity entity) {
                if (entity.getData() == null || entity.getData().isEmpty()) {
                } else {
                    // Because of the descending order, index 0 is the record with the highest id.
                    String json = new HttpJsonBuilder.Builder().addEqual("id", entity.getData().get(0).getVillageId() + "").build().toJson();
                    HttpUtils.with(getActivity()).doJsonPost().url(HttpApiConstant.URL_VILLAGE_GET).setJson(json).enqueue(new CommonHttpCallback<VillageData>() {
                        @Override
                        public void serviceSuccessResult(VillageData entity) {
                            // The village is saved before the getVillage() check below, so that
                            // check passes and the details get loaded.
                            LoginUserManager.getInstance().saveVillage(entity.getData());
                            villageId = entity.getData().getId();
                            requestAdverties();
                            if (LoginUserManager.getInstance().getVillage() != null) {
                                VillageRequestManager.with().loadVillage(getContext(), villageId, onVillageLoadListener);
                            }
                            refresh();
                            shutdown();
                        }

                        @Override
                        public void serviceFailedResult(VillageData entity) {
                        }
                    });
                }
            }

            @Override
            public void serviceFailedResult(HometownListEntity entity) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer writes to text views whose layout is gone;
        // shutdown() starts a new one.
        if (disposable != null) disposable.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the subscriber stays registered across
        // view rebuilds.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts {"type": 0} for the ad list. A null or empty result leaves the previous ads and banner
     * as they were. Otherwise advers is replaced and the banner gets one URI per ad, parsed from
     * adverImg in the same order, which keeps banner positions and list indexes matched.
     */
    public void requestAdverties() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        HttpUtils.with(getContext()).doJsonPost().setJson(gson.toJson(map)).url(HttpApiConstant.URL_ADVERTIES).enqueue(new CommonHttpCallback<AdversEntity>() {
            @Override
            public void serviceSuccessResult(AdversEntity entity) {
                if (entity.data == null || entity.data.isEmpty()) {
                    return;
                }
                advers.clear();
                advers.addAll(entity.data);
                Uri[] uris = new Uri[entity.data.size()];
                for (int i = 0; i < entity.data.size(); ++i) {
                    uris[i] = Uri.parse(entity.data.get(i).adverImg);
                }
                banner.loadImages(uris);
            }

            @Override
            public void serviceFailedResult(AdversEntity entity) {

            }
        });
    }

    /**
     * On success, shows the village as city·district·street when the user is logged in, hides the
     * label otherwise, and records the coordinates. The view is null-checked because the reply can
     * arrive after the view is gone. The failure and resource callbacks do nothing.
     */
    VillageRequestManager.OnVillageLoadListener onVillageLoadListener = new VillageRequestManager.OnVillageLoadListener() {
        @Override
        public void onVillage(VillageData villageData) {
            Village village = villageData.getData();
            if (!LoginUserManager.getInstance().isLogin()) {
                if (tvVillageName != null)
                    tvVillageName.setVisibility(View.GONE);
            } else {
                if (tvVillageName != null) {
                    tvVillageName.setVisibility(View.VISIBLE);
                    tvVillageName.setText(String.format("%s·%s·%s", village.getCity(), village.getDistrict(), village.getStreet()));
                }
            }
            if (!TextUtils.isEmpty(villageData.getData().getLongitude()) && !TextUtils.isEmpty(villageData.getData().getDimensionality())) {
                lat = villageData.getData().getDimensionality();
                lng = villageData.getData().getLongitude();
            }

        }

        @Override
        public void onVillageFailed() {
        }

        @Override
        public void onVillageRes(VillageRes res) {
        }

        @Override
        public void onVillageResFailed() {
        }
    };

    /**
     * Posts a hometown list query filtered by status 0, the current villageId and type 0, then
     * collects the user id of each returned record into a local list.
     */
    private void loadAdmins() {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.addEqual("status", "0");
        builder.addEqual("villageId", villageId + "");
        builder.addEqual("type", "0");
        String json = builder.build().toJson();
        HttpUtils.with(getContext()).doJsonPost().setJson(json).url(HttpApiConstant.URL_HOMETOWN_LIST).enqueue(new CommonHttpCallback<HometownListEntity>() {
            @Override
            public void serviceSuccessResult(HometownListEntity entity) {
                super.serviceSuccessResult(entity);
                // A null reply ends the callback; a null data list just leaves the id list empty.
                if (entity == null) return;
                List<Long> list = new ArrayList();
                if (entity.getData() != null) {
                    for (Hometown hometown : entity.getData()) {
                        list.add(hometown.getUserId());
                    }
                }
            }

            @Override
            public void serviceFailedResult(HometownListEntity entity) {
                super.serviceFailedResult(entity);
            }
        });
    }

    /**
     * Every shortcut but search sends a logged-out user to login first. The village feed, live
     * list, market, village management and invite also need a saved village, and otherwise open
     * CreateVillageActivity.
     */
    @OnClick({R.id.img_share, R.id.tv_dynamic, R.id.tv_live, R.id.tv_vote, R.id.tv_search, R.id.tv_ganji,
            R.id.tv_village_manage})
    public void onClick(View view) {
        // The village feed, market and management shortcuts open village creation without a
        // message when no village is saved; the live shortcut also shows a toast. Voting needs
        // only a login. The invite case starts login through the fragment rather than through
        // ActivityUtils.
        switch (view.getId()) {
            case R.id.tv_dynamic://村动态
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (LoginUserManager.getInstance().getVillage() == null) {
                    getActivity().startActivity(new Intent(getActivity(), CreateVillageActivity.class));
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), HomeDynamicActivity.class));
                break;
            case R.id.tv_live://直播
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (LoginUserManager.getInstance().getVillage() == null) {
                    startActivity(new Intent(getActivity(), CreateVillageActivity.class));
                    ToastUtils.showToast("请先加入村庄");
                    return;
                }
                startActivity(new Intent(getContext(), LiveListActivity.class));
                break;
            case R.id.tv_vote://投票
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                startActivity(new Intent(getContext(), VoteListActivity.class).putExtra("from", 0));
                break;
            case R.id.tv_search://搜索
                ActivityUtils.switchTo(getContext(), SearchActivity.class);
                break;
            case R.id.tv_ganji://赶集
            // Market and village management fall through to the same login and village checks,
            // then split on the view id below.
            case R.id.tv_village_manage://村庄管理
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (LoginUserManager.getInstance().getVillage() == null) {
                    getActivity().startActivity(new Intent(getActivity(), CreateVillageActivity.class));
                    return;
                }
                // Management opens the settings screen; the market gets the saved village id under
                // the key "villageid".
                if (view.getId() == R.id.tv_village_manage) {
                    ActivityUtils.switchTo(getContext(), VillageSettingsActivity.class);
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("villageid", LoginUserManager.getInstance().getVillage().getId());
                ActivityUtils.switchTo(getContext(), GanjiListActivity.class, bundle);
                break;
            case R.id.img_share://邀请
                if (!LoginUserManager.getInstance().isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                if (LoginUserManager.getInstance().getVillage() == null) {
                    getActivity().startActivity(new Intent(getActivity(), CreateVillageActivity.class));
                    return;
                }
                // The dialog callback builds a 200dp square QR image that encodes a join link for
                // the saved village, with the app logo embedded. Choice 0 shares it through
                // WXUtils.MESSAGE and choice 1 through WXUtils.PYQ; any other choice shares
                // nothing, and the callback still returns true.
                DialogUtils.showShareDialog(getContext(), new DialogUtils.OnShareClickListener() {
                    @Override
                    public boolean share(int which) {
                        Bitmap icon_logo = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.icon_logo);// 系统的二维码的Logo图标
                        // The village id is narrowed to int before it goes into the join payload.
                        Bitmap bitmap = QrCodeUtils.createQRCodeBitmap(QrCodeUtils.createJoinVillage(LoginUserManager.getInstance().getVillage().getId().intValue()), DisplayUtils.dip2px(getActivity(), 200),
                                DisplayUtils.dip2px(getActivity(), 200), "UTF-8", "H", "1", Color.BLACK, Color.WHITE, icon_logo, 0.2F);
                        if (which == 0) {
                            WXUtils.shareWxBitmap(bitmap, WXUtils.MESSAGE);
                        } else if (which == 1) {
                            WXUtils.shareWxBitmap(bitmap, WXUtils.PYQ);
                        }
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Sets pageNum back to 1 so the next load-more asks for page 2, then requests the first page.
     * The answer arrives in onRefreshResult or onRefreshFailed.
     */
    private void refresh() {
        pageNum = 1;
        if (smartRefreshLayout != null)
            smartRefreshLayout.setNoMoreData(false);
        IssueFeedRequestManager.with().onRefreshData(getContext(), -1L, -1, 0, 0, -1, null, MyVillageFragment.this);
    }

    @Override
    public void onRefreshResult(List<IssueVo> retList) {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
        issueVoList.clear();
        issueVoList.addAll(retList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreData(List<IssueVo> issueEntities, int errorCode) {
        // When the view is gone the page is dropped; a null page just stops the loading spinner
        // and leaves the list unchanged.
        if (smartRefreshLayout == null) return;
        smartRefreshLayout.finishLoadMore();
        if (issueEntities == null) return;
        issueVoList.addAll(issueEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreFailed() {
        // Undoes the pre-increment made by the load-more listener, so the next attempt asks for
        // the same page again.
        pageNum--;
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void onRefreshFailed() {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void noMore() {
        // Blocks further load-more until a refresh clears the flag.
        if (smartRefreshLayout != null)
            smartRefreshLayout.setNoMoreData(true);
    }

    /**
     * Flattens each issue into a top entry, one resource entry per resource URL indexed from 0,
     * and a menu entry. Example: an issue with 3 resources gives 5 entries: top, resources 0, 1
     * and 2, then the menu. Null resource URLs give just top and menu, and null or empty input
     * gives an empty list.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> originEntities) {
        List<IssueListBaseEntity> itemEntities = new ArrayList<>();
        if (originEntities == null || originEntities.size() == 0) {
            return itemEntities;
        }
        for (IssueVo originEntity : originEntities) {
            IssueListBaseEntity topItem = new IssueListTopEntity();
            topItem.setIssueEntity(originEntity);
            itemEntities.add(topItem);
            int index = 0;
            if (originEntity.getResUrls() != null) {
                for (IssueRes resItem : originEntity.getResUrls()) {
                    IssueListResEntity resEntity = new IssueListResEntity();
                    resEntity.setIssueEntity(originEntity);
                    resEntity.setUrl(resItem.getUrl());
                    resEntity.setIndex(index);
                    index++;
                    itemEntities.add(resEntity);
                }
            }

            IssueListBaseEntity bottomItem = new IssueListMenuEntity();
            bottomItem.setIssueEntity(originEntity);
            itemEntities.add(bottomItem);
        }
        return itemEntities;
    }
}
