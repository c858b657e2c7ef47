/*
 * Shows one village's detail page: a photo banner, a countdown, a follow button, a village feed,
 * and buttons for sharing and for joining the village as a hometown. On first visibility it starts
 * four jobs: it loads the feed, loads the village text and photos, loads the village admins, and
 * starts a one-second countdown. Network replies come back on listeners and callbacks that write
 * into the bound views and into baseQuickAdapter. The fields villageId and attentionValue are
 * shared by the follow, share and join flows. Joining is a chain of calls: getHometownFormServer,
 * then getVillageInfo, then joinVillage, and each step runs only after the previous reply arrives.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.AttentionEntity;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.HometownListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListMenuEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueListTopEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.VillageData;
import com.galnonor.farmparadise.service.entity.VillageRes;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.service.manager.VillageRequestManager;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageRecordActivity;
import com.galnonor.farmparadise.ui.activity.VillageSceneryListActivity;
import com.galnonor.farmparadise.ui.adapter.VillageOtherFeedAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.CalendarUtil;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.view.banner.BannerAdapter;
import com.valrorex.lawyer.baselibrary.view.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Feed fragment whose adapter is a VillageOtherFeedAdapter; the base class supplies pageNum, the
 * loading helpers and the refresh and load-more callbacks.
 */
public class GoVillageDetailFragment extends BaseIssueFragment<VillageOtherFeedAdapter> {

    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_village_name)
    TextView tvVillageName;
    @BindView(R.id.tv_shutdown)
    TextView tvShutdown;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Read from the arguments under "villageid"; every request and every child screen opened here
     * is keyed by this value.
     */
    private long villageId;
    /**
     * Follow state of the village as this fragment tracks it: 0 means not followed and 1 means
     * followed. follow() sends it as the request status and flips it on success.
     */
    private int attentionValue = 0;
    /**
     * Holds the running countdown subscription so that onDestroyView can stop it.
     */
    private Disposable disposable;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Bundle.getLong returns 0 when the key is absent, so a missing argument leaves villageId
        // at 0.
        villageId = bundle.getLong("villageid");
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Fetches the follow state first, so the button shows the right text before the user can
        // tap it.
        getAttention();
        // The avatar and follow views inside feed rows are registered for child clicks, and those
        // clicks are handled in onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.img_avatar);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_follow);
        // Puts up a one-page placeholder banner with a local image and hidden dots; onVillageRes
        // replaces it once the photo URLs arrive.
        bannerView.dotContainerVisible(View.GONE);
        bannerView.setAdapter(new BannerAdapter() {
            @Override
            public View getView(int position) {
                ImageView img = new ImageView(getContext());
                img.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                img.setImageResource(R.mipmap.img_village_bg);
                return img;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // Starts the first feed page, the village data requests and the timer; each reports back
        // on its own callback.
        onRefresh();
        loadData();
        startCountdown();
    }

    // Countdown to next year's Spring Festival; restarts itself when it completes
    private void startCountdown() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) + 1;
        // The label names the coming year, because the target is next year's Spring Festival.
        tvShutdown.setText(String.format("距离%d春节还有", year));
        try {
            // Builds a lunar date string made of the target year followed by 0101, which is the
            // first day of the first lunar month, for CalendarUtil to turn into a solar date.
            String lunar = String.format("%d0101", year);
            String date = CalendarUtil.lunarToSolar(lunar, false);
            // Remaining time in milliseconds, from now until the solar date's millisecond value;
            // dividing by 1000 keeps whole seconds only.
            long millis = CalendarUtil.dateToMillis(date) - calendar.getTimeInMillis();
            final long second = millis / 1000;
            // The interval ticks at once and then every second. take(second + 1) together with the
            // map emits second, second - 1 and so on down to 0, and then completes.
            disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(second + 1)
                    .map((aLong) -> second - aLong)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Splits the remaining seconds into units. For example, 90061 shows as 1
                        // day, 1 hour, 1 minute and 1 second.
                        tvDay.setText((aLong / 60 / 60 / 24) + "天");
                        tvHour.setText((aLong / 60 / 60 % 24) + "时");
                        tvMinute.setText((aLong / 60 % 60) + "分");
                        tvSecond.setText((aLong % 60) + "秒");
                    }, throwable -> {
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the countdown starts again. It recomputes the year
                            // from the current time and replaces the stored disposable.
                            startCountdown();
                        }
                    });
        } catch (Exception e) {
            // If the date conversion throws, the exception is only printed and no timer starts, so
            // the labels keep their layout text.
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Both requests report to the same listener: onVillage fills the text fields and
        // onVillageRes fills the banner.
        VillageRequestManager.with().loadVillage(getContext(), villageId, onVillageLoadListener);
        VillageRequestManager.with().loadVillageRes(getContext(), villageId, onVillageLoadListener);
        loadAdmins();
    }

    private void loadAdmins() {
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        // The query asks the hometown list for entries with status "0", type "0" and this village.
        builder.addEqual("status", "0")
                .addEqual("villageId", "" + villageId)
                .addEqual("type", "0");

        String json = builder.build().toJson();
        HttpUtils.with(getContext())
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_HOMETOWN_LIST)
                .enqueue(new CommonHttpCallback<HometownListEntity>() {
                    @Override
                    public void serviceSuccessResult(HometownListEntity hometownListEntity) {
                        super.serviceSuccessResult(hometownListEntity);
                        // A null reply leaves the admin list unchanged. A reply with null data
                        // still sets an empty admin list.
                        if (hometownListEntity == null) return;
                        List<Long> admins = new ArrayList<>();
                        if (hometownListEntity.getData() != null) {
                            for (Hometown hometown : hometownListEntity.getData()) {
                                admins.add(hometown.getUserId());
                            }
                        }
                        // Hands the user ids to the adapter and redraws every row, since the admin
                        // marks may affect any row already shown.
                        baseQuickAdapter.setAdmins(admins);
                        baseQuickAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void serviceFailedResult(HometownListEntity hometownListEntity) {
                        super.serviceFailedResult(hometownListEntity);
                    }
                });
    }

    VillageRequestManager.OnVillageLoadListener onVillageLoadListener = new VillageRequestManager.OnVillageLoadListener() {
        @Override
        public void onVillageRes(VillageRes villageRes) {
            if (villageRes != null) {
                // The photo URLs come from one string that StringUtils.stringToList splits into a
                // list; the new adapter below reads that list by position.
                List<String> urls = StringUtils.stringToList(villageRes.getUrlContent());
                // Shows the dots again, which were hidden for the placeholder banner.
                bannerView.dotContainerVisible(View.VISIBLE);
                bannerView.setAdapter(new BannerAdapter() {
                    @Override
                    public View getView(int position) {
                        ImageView img = new ImageView(getContext());
                        img.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        GlideUtils.loadMedium(getContext(), urls.get(position), img);
                        return img;
                    }

                    @Override
                    public int getCount() {
                        return urls.size();
                    }
                });
                // A single photo does not scroll. Any other count, including zero, starts the
                // automatic scrolling.
                if (urls.size() == 1) {
                    bannerView.stopRoll();
                } else {
                    bannerView.startRoll();
                }
            }
        }

        @Override
        public void onVillageResFailed() {

        }

        @Override
        public void onVillage(VillageData villageData) {
            tvDesc.setText(villageData.getData().getSynopsis());
            // The village name line is built as city·district·street. share() later reads this
            // text for the share title.
            tvVillageName.setText(String.format("%s·%s·%s",
                    villageData.getData().getCity(),
                    villageData.getData().getDistrict(),
                    villageData.getData().getStreet()));
            // The share button appears only after the village text has loaded, because share()
            // uses the name and description fields.
            tvShare.setVisibility(View.VISIBLE);
            tvLocation.setText(String.format("%s | %s·%s", villageData.getData().getName(),
                    villageData.getData().getProvince(),
                    villageData.getData().getCity()));
        }

        @Override
        public void onVillageFailed() {

        }
    };

    //    获取关注关系
    private void getAttention() {
        AttentionRequestManager.with()
                .attentionRelationship(getContext(), LoginUserManager.getInstance().getLoginUser().getUserId()
                        , villageId,
                        1, new AttentionRequestManager.OnAttentionListener() {
                            @Override
                            public void onAttentionRelationship(AttentionEntity attentionEntity) {
                                // A reply with no data, or with status 1, counts as not followed
                                // (attentionValue 0); any other status counts as followed
                                // (attentionValue 1).
                                if (attentionEntity.getData() == null
                                        || attentionEntity.getData().getStatus() == 1) {
                                    tvFollow.setText("关注");
                                    attentionValue = 0;
                                } else {
                                    tvFollow.setText("已关注");
                                    attentionValue = 1;
                                }
                            }

                            @Override
                            public void onAttentionRelationshipFailed() {
                                // On failure the state falls back to not followed, and the button
                                // text is left as it was.
                                attentionValue = 0;
                            }
                        });
    }

    @OnClick({R.id.img_back, R.id.tv_join, R.id.tv_record, R.id.tv_scenery, R.id.tv_follow,
            R.id.tv_share})
    public void onClick(View view) {
        // The click is skipped when ViewUtils.isDouble() returns true, so one handler runs per
        // accepted tap.
        if (ViewUtils.isDouble()) return;
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.tv_follow:
                follow();
                break;
            case R.id.tv_join:
                // Starts the join chain: first it checks whether the user already has a hometown.
                getHometownFormServer("" + villageId);
                break;
            case R.id.tv_record:
                Bundle bundle = new Bundle();
                // The village record and scenery screens receive the id under the same "villageid"
                // key that this fragment reads.
                bundle.putLong("villageid", villageId);
                ActivityUtils.switchTo(getContext(), VillageRecordActivity.class, bundle);
                break;
            case R.id.tv_scenery:
                Bundle args = new Bundle();
                args.putLong("villageid", villageId);
                ActivityUtils.switchTo(getContext(), VillageSceneryListActivity.class, args);
                break;
            case R.id.tv_share:
                share();
                break;
            default:
                break;
        }
    }

    private void follow() {
        showLoading();
        // Calls HttpUtils.cancelTag with this fragment's context before sending the new request.
        HttpUtils.cancelTag(getContext());
        Attention attention = new Attention();
        attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
        attention.setPassivityId(villageId);
        // Type 1 marks the followed party as a village, and type 0 (used in onItemChildClick)
        // marks it as a user. The status sent is the current attentionValue.
        attention.setType(1);
        attention.setStatus(this.attentionValue);

        AttentionRequestManager.with().add(getContext(), attention, new AttentionRequestManager.OnAttentionAddListener() {
            @Override
            public void onAttentionAdd() {
                // On success the local state and the button text both flip. A failure only closes
                // the loading view, so the state stays as it was.
                if (attentionValue == 0) {
                    tvFollow.setText("已关注");
                    attentionValue = 1;
                } else {
                    tvFollow.setText("关注");
                    attentionValue = 0;
                }
                closeLoading();
            }

            @Override
            public void onAttentionAddFailed() {
                closeLoading();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // The row at the clicked position may be a top, resource or menu row. Each row type holds
        // the issue it belongs to, so the author is reached the same way for any of them.
        IssueListBaseEntity issueListBaseEntity = (IssueListBaseEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.img_avatar:
                // The avatar case only breaks, so it falls through to the user detail screen at
                // the end of the method.
                break;
            case R.id.tv_follow:
                // An author with attention status 0 is not followed yet. A follow request is sent
                // for that author, and on success the row is marked followed and only that row is
                // redrawn.
                if (issueListBaseEntity.getIssueEntity().getAttentionStatus() == 0) {
                    Attention attention = new Attention();
                    attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
                    attention.setPassivityId(issueListBaseEntity.getIssueEntity().getUserId());
                    attention.setType(0);
                    attention.setStatus(0);

                    AttentionRequestManager.with().add(getContext(), attention, new AttentionRequestManager.OnAttentionAddListener() {
                        @Override
                        public void onAttentionAdd() {
                            issueListBaseEntity.getIssueEntity().setAttentionStatus(1);
                            baseQuickAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onAttentionAddFailed() {

                        }
                    });
                    // After the request is sent, the break also leads to the user detail screen
                    // below. The request finishes on its own.
                    break;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userid", issueListBaseEntity.getIssueEntity().getUserId());
                    // An author who is already followed opens the chat screen instead, and the
                    // method returns before the user detail screen.
                    ActivityUtils.switchTo(MyApplication.getInstance(), ChatFriendActivity.class, bundle);
                    return;
                }
            default:
                // Any other child view returns without opening any screen.
                return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("userid", issueListBaseEntity.getIssueEntity().getUserId());

        ActivityUtils.switchTo(getContext(),
                UserDetailActivity.class, bundle);

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // Uses the same filter arguments as onRefresh, with the village id and the page number.
        // pageNum is incremented before the call, so the next page is requested. The results come
        // back through onMoreData.
        IssueFeedRequestManager.with()
                .onLoadMore(getContext(),
                        -1,
                        -1,
                        0,
                        villageId,
                        0,
                        1,
                        -1,
                        null, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // The results come back through onRefreshResult, which replaces the adapter data.
        IssueFeedRequestManager.with()
                .onRefreshData(getContext(),
                        -1,
                        -1,
                        0,
                        villageId,
                        0,
                        1,
                        -1,
                        null, this);
    }

    @Override
    public void onRefreshResult(List<IssueVo> list) {
        super.onRefreshResult(list);
        List<IssueListBaseEntity> issueListBaseEntityList = issuerConventListItem(list);
        // setNewInstance replaces any rows loaded before.
        baseQuickAdapter.setNewInstance(issueListBaseEntityList);
    }

    @Override
    public void onMoreData(List<IssueVo> list, int index) {
        super.onMoreData(list, index);

        List<IssueListBaseEntity> issueListBaseEntityList = issuerConventListItem(list);
        // New rows are appended to the adapter's own list, and then every row is redrawn.
        baseQuickAdapter.getData().addAll(issueListBaseEntityList);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Expands each issue into several adapter rows: one top row, one resource row per resource
     * URL, and one menu row. For example, an issue with 3 URLs becomes 5 rows: top, resources 0, 1
     * and 2, then menu. A null or empty input gives an empty list.
     */
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> list) {
        List<IssueListBaseEntity> issueListBaseEntityList = new ArrayList<>();
        if (list == null || list.size() == 0) return issueListBaseEntityList;
        for (IssueVo issueVo : list) {
            IssueListBaseEntity issueListBaseEntity = new IssueListTopEntity();
            issueListBaseEntity.setIssueEntity(issueVo);
            issueListBaseEntityList.add(issueListBaseEntity);
            // The index counts from 0 within each issue, so each resource row knows its position
            // among that issue's media.
            int index = 0;
            if (issueVo.getResUrls() != null) {
                for (IssueRes issueRes : issueVo.getResUrls()) {
                    IssueListResEntity issueListResEntity = new IssueListResEntity();
                    issueListResEntity.setIssueEntity(issueVo);
                    issueListResEntity.setUrl(issueRes.getUrl());
                    issueListResEntity.setIndex(index++);
                    issueListBaseEntityList.add(issueListResEntity);
                }
            }
            issueListBaseEntity = new IssueListMenuEntity();
            issueListBaseEntity.setIssueEntity(issueVo);
            issueListBaseEntityList.add(issueListBaseEntity);
        }
        return issueListBaseEntityList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // Disposing stops the ticks, which would otherwise write to views that are gone. It
            // also stops the completion callback from starting a new countdown.
            disposable.dispose();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_go_village_detail;
    }

    @Override
    public VillageOtherFeedAdapter createAdapter() {
        return new VillageOtherFeedAdapter();
    }

    private void share() {
        mProgressDialog.show();
        HttpUtils.with(getContext())
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress userEntity) {
                        super.serviceFailedResult(userEntity);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress userEntity) {
                        mProgressDialog.dismiss();
                        // A reply with missing data or empty content closes the progress dialog
                        // without showing the share sheet.
                        if (userEntity.data == null || TextUtils.isEmpty(userEntity.data.content))
                            return;
                        DialogUtils.showShareDialog(getContext(), isWx -> {
                            // The dialog's choice chooses the target: 0 shares to WXUtils.MESSAGE
                            // and 1 shares to WXUtils.PYQ. Both use the village name and
                            // description as they are shown at that moment, and any other value
                            // shares nothing.
                            if (isWx == 0)
                                WXUtils.shareWxWebPage(userEntity.data.content, null,
                                        String.format("欢迎来%s", tvVillageName.getText().toString()),
                                        tvDesc.getText().toString(),
                                        WXUtils.MESSAGE, -1);
                            else if (isWx == 1)
                                WXUtils.shareWxWebPage(userEntity.data.content, null,
                                        String.format("欢迎来%s", tvVillageName.getText().toString()),
                                        tvDesc.getText().toString(),
                                        WXUtils.PYQ, -1);
                            return true;
                        });
                    }
                });
    }

    //加入家乡
    private void joinVillage(Village village) {
        // Nothing is sent until the user confirms in the dialog.
        DialogUtils.showDialog(getContext(), String.format("您确定要加入%s吗？", village.getName()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Hometown hometown = new Hometown();
                // Type 1 is used for this join. loadAdmins reads entries with type "0".
                hometown.setType(1);
                hometown.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                hometown.setVillageId(village.getId());
                HttpUtils.with(getActivity())
                        .doJsonPost()
                        .url(HttpApiConstant.URL_HOMETOWN_ADD)
                        .setJson(new Gson().toJson(hometown))
                        .enqueue(new CommonHttpExtraCallback<HttpResult, Village>(village) {
                            @Override
                            public void serviceSuccessResult(HttpResult hometownListEntity, Village village) {
                                ToastUtils.showToast("加入家乡成功");
                                LoginUserManager.getInstance().saveVillage(village);
                                // Posts the "join_hometown_success" event tag after the village
                                // has been saved.
                                EventTagUtils.post("join_hometown_success");
                            }

                            @Override
                            public void serviceFailedResult(HttpResult hometownListEntity) {
                                super.serviceFailedResult(hometownListEntity);
                            }
                        });
            }
        });
    }

    //    根据村庄Id获取数据
    private void getVillageInfo(String villageId) {
        HttpJsonBuilder httpJsonBuilder = new HttpJsonBuilder.Builder()
                .addEqual("id", "" + villageId)
                .build();
        String json = httpJsonBuilder.toJson();
        HttpUtils.with(getContext())
                .doJsonPost()
                .url(HttpApiConstant.URL_VILLAGE_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<VillageData>() {
                    @Override
                    public void serviceSuccessResult(VillageData villageData) {
                        // Only a village that exists moves on to the join dialog; if the reply has
                        // no data, a toast says the village does not exist.
                        if (villageData.getData() != null) {
                            joinVillage(villageData.getData());
                        } else {
                            ToastUtils.showToast("村庄不存在");
                        }
                    }

                    @Override
                    public void serviceFailedResult(VillageData villageData) {
                        super.serviceFailedResult(villageData);
                    }
                });
    }

    //    从服务器获取家乡信息
    private void getHometownFormServer(String villageId) {
        HttpJsonBuilder httpJsonBuilder = new HttpJsonBuilder.Builder()
                .addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .addOrder("id", "desc")
                .build();
        String json = httpJsonBuilder.toJson();
        HttpUtils.with(getContext())
                .doJsonPost()
                .url(HttpApiConstant.URL_HOMETOWN_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<HometownListEntity>() {
                    @Override
                    public void serviceSuccessResult(HometownListEntity hometownListEntity) {
                        // An empty or missing list means the user has no hometown yet, so the join
                        // continues with the village lookup. Otherwise a toast tells the user to
                        // leave the current hometown first.
                        if (hometownListEntity.getData() == null || hometownListEntity.getData().isEmpty()) {
                            getVillageInfo(villageId);
                        } else {
                            ToastUtils.showToast("您已加入家乡，请先退出后再加入");
                        }
                    }

                    @Override
                    public void serviceFailedResult(HometownListEntity hometownListEntity) {
                        // A failed reply with code "60001" is handled like an empty list and
                        // continues the join. Any other failure goes to the base callback.
                        if (hometownListEntity != null && "60001".equals(hometownListEntity.getCode())) {
                            getVillageInfo(villageId);
                        } else {
                            super.serviceFailedResult(hometownListEntity);
                        }
                    }
                });
    }

}
