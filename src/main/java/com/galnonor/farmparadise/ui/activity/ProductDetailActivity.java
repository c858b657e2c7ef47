/*
 * Shows one product, identified by the "id" intent extra. loadProductDetail fetches it, and only
 * after that succeeds does the screen fill its price labels and start the follow-up requests:
 * banner resources, the first comment, joinable group-buy rows, favourite status and the user's
 * own group-buy state. Each request is asynchronous and updates its own views and fields in its
 * callback, so the loads can finish in any order. Fields carry the state shared between callbacks
 * and clicks: commodity is null until the detail arrives, collectId and loadMyPurchaseStatus track
 * favourite and group-buy state, and buyCount and dialog are shared by both purchase dialogs.
 * Seller and commenter nicknames arrive through onLoadDataListener, which initData registers and
 * onDestroy unregisters, and onDestroy also disposes the countdown.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Collect;
import com.galnonor.farmparadise.service.entity.CollectEntity;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.CommodityEntity;
import com.galnonor.farmparadise.service.entity.CommodityRes;
import com.galnonor.farmparadise.service.entity.CommodityResListEntity;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.EvaluatePageListEntity;
import com.galnonor.farmparadise.service.entity.GroupShare;
import com.galnonor.farmparadise.service.entity.GroupShareListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.HttpResultForStringList;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.ResEntity;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.service.entity.ShoppingTrolleyPageListEntity;
import com.galnonor.farmparadise.service.entity.Sponsor;
import com.galnonor.farmparadise.service.entity.SponsorEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.GroupBuyingAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;
import com.valrorex.lawyer.baselibrary.view.banner.BannerAdapter;
import com.valrorex.lawyer.baselibrary.view.banner.BannerView;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseModuleActivity implements OnItemChildClickListener {

    /**
     * Views are bound by ButterKnife from the layout that getLayoutId returns. rgGroup lists the
     * joinable group-buy rows, and tvNoGroup is shown in its place when there are none.
     */
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.img_detail)
    ImageView imgDetail;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_specification)
    TextView tvSpecification;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    /**
     * tvGroup is both the group-buy button and the countdown display. startCountdown disables it
     * and rewrites its text every second, then on completion restores the group-price text and
     * enables it again.
     */
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.rv_group)
    RecyclerView rgGroup;
    @BindView(R.id.tv_no_group)
    TextView tvNoGroup;
    @BindView(R.id.img_comment_avatar)
    ImageView imgCommentAvatar;
    @BindView(R.id.tv_comment_user)
    TextView tvCommentUser;
    @BindView(R.id.tv_comment_date)
    TextView tvCommentDate;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.ll_comment_layout)
    LinearLayout llCommentLayout;
    @BindView(R.id.img_source_avatar)
    ImageView imgSourceAvatar;
    @BindView(R.id.tv_source_name)
    TextView tvSourceName;
    @BindView(R.id.img_collect)
    ImageView imgCollect;

    /**
     * Product returned by loadProductDetail, and null until that request succeeds. While it is
     * null, clicks on chat, all products, share and both buy dialogs return early.
     */
    private Commodity commodity;
    private GroupBuyingAdapter groupBuyingAdapter;
    private Disposable disposable;
    /**
     * Only collectId gets an explicit start value. collectId is -1 while the favourite state is
     * unknown or its query failed, 0 when the product is not a favourite, and otherwise the id of
     * the favourite record used for deletion. productId and commentUserId start at 0.
     * commentUserId stays 0 until a comment loads, and onLoadDataListener uses that 0 to skip the
     * commenter lookup.
     */
    private long productId, commentUserId, collectId = -1;
    /**
     * Set while a create-order request is in flight, so a second tap on the pay dialog's next
     * button does nothing until the response or the failure clears it.
     */
    private boolean ordering;
    /**
     * Content URL of the last resource with type 0. Tapping imgDetail opens it full-screen only
     * once it is non-empty.
     */
    private String imgDetailUrl;
    /**
     * The single live buy dialog. Each show method cancels any previous one first, and addCar,
     * updateCar and the order callback dismiss it through this field.
     */
    private AlertDialog dialog;
    /**
     * Quantity shared by both buy dialogs and kept between openings, so a count picked in one
     * dialog carries into the next. The minus button stops it at 0, which disables the next
     * button.
     */
    private int buyCount = 1;
    /**
     * -1 means the user's own group-buy state is unknown or its last query failed. 0 means a group
     * buy may be started. 1 means a countdown for the user's active group is running, and tvGroup
     * taps are ignored.
     */
    private int loadMyPurchaseStatus = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    /**
     * productId falls back to 0 when the extra is missing. The listener is registered before any
     * request so that user lookups started from the detail and comment callbacks reach it.
     * initViews runs before loadProductDetail because the later callbacks write into
     * groupBuyingAdapter.
     */
    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getLongExtra("id", 0);
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        initViews();
        loadProductDetail();
    }

    /**
     * Only the tv_join child view of each row is routed to onItemChildClick. The 10 dp spacing is
     * converted to pixels before it is handed to SpaceItemDecoration.
     */
    private void initViews() {
        groupBuyingAdapter = new GroupBuyingAdapter();
        groupBuyingAdapter.setOnItemChildClickListener(this);
        groupBuyingAdapter.addChildClickViewIds(R.id.tv_join);
        rgGroup.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));
        rgGroup.setLayoutManager(new LinearLayoutManager(this));
        rgGroup.setAdapter(groupBuyingAdapter);
    }

    /**
     * 获取商品详情
     */
    private void loadProductDetail() {
        // Fetches the product with a single equality condition: id equal to productId, sent as a
        // string.
        String json = new HttpJsonBuilder.Builder()
                .addEqual("id", productId + "")
                .build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_COMMODITY_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<CommodityEntity>() {
                    @Override
                    public void serviceSuccessResult(CommodityEntity commodityEntity) {
                        // A success response without data is handled like a failure: a toast is
                        // shown and the screen closes, just as serviceFailedResult does.
                        if (commodityEntity.getData() == null) {
                            ToastUtils.showToast("获取商品失败，请重试");
                            finish();
                            return;
                        }
                        // commodity must be set before the follow-up loads, because loadProductRes
                        // reads commodity.getId() for its filter and renderRes reads its
                        // advertising images.
                        commodity = commodityEntity.getData();
                        tvProductName.setText(commodity.getName());
                        tvSpecification.setText(commodity.getSpecification());
                        // The price label and the direct-buy button show the original amount, and
                        // the group button shows the group price. Each amount is formatted by
                        // StringUtils.numberFormat and sits above a second line of button text.
                        tvPrice.setText(StringUtils.numberFormat(commodity.getOriAmount()));
                        tvBuy.setText(String.format("￥%s\n直接购买", StringUtils.numberFormat(commodity.getOriAmount())));
                        tvGroup.setText(String.format("￥%s\n拼团购买", StringUtils.numberFormat(commodity.getSpellGroupPrice())));
                        // The seller's id is queued and a lookup is started. The result arrives in
                        // onLoadDataListener, which fills tvSourceName and imgSourceAvatar.
                        UserRequestInstanceManager.getInstance().addId(commodity.getUserId());
                        UserRequestInstanceManager.getInstance().request(ProductDetailActivity.this);
                        loadProductRes();
                        loadComment();
                        loadShareList();
                        loadCollect();
                        // false here means the query only records loadMyPurchaseStatus, and starts
                        // a countdown when an active group for this product is found. It never
                        // opens the start-group dialog.
                        loadMyPuachaseList(false);
                        // The browsing-history record is saved only after the file permission
                        // request grants access. It holds the product type, the product id as a
                        // string and the whole commodity serialized by Gson.
                        RxPermissionsUtils.requestWriteReadFile(ProductDetailActivity.this, () -> {
                            BrowsingHistoryData data = new BrowsingHistoryData();
                            data.setType(BrowsingHistoryData.TYPE_PRODUCT);
                            data.setResId(commodityEntity.getData().getId() + "");
                            data.setData(new Gson().toJson(commodity));
                            BrowsingHistoryUtils.saveData(data);
                        });
                    }

                    @Override
                    public void serviceFailedResult(CommodityEntity bean) {
                        super.serviceFailedResult(bean);
                        ToastUtils.showToast("获取商品失败，请重试");
                        finish();
                    }
                });
    }

    /**
     * Reloads the joinable group-buy rows. The list response carries only sponsor ids, so each
     * entry triggers its own loadPurchaseActivityForAdapter request. Rows are appended as those
     * responses arrive, in arrival order rather than list order.
     */
    private void loadShareList() {
        HttpUtils.with(this)
                .doPost()
                .addParam("commodityId", productId)
                .url(HttpApiConstant.URL_PURCHASE_GET_SHARE_LIST)
                .enqueue(new CommonHttpCallback<GroupShareListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupShareListEntity groupShareListEntity) {
                        // Clearing first keeps rows from doubling when the list is reloaded after
                        // sponsoring, after joining or after a finished countdown.
                        groupBuyingAdapter.getData().clear();
                        groupBuyingAdapter.notifyDataSetChanged();
                        // A null list shows the empty text. A non-null list leaves visibility to
                        // the per-sponsor callbacks, which switch to the list once a row is added.
                        if (groupShareListEntity.getData() == null) {
                            tvNoGroup.setVisibility(View.VISIBLE);
                            rgGroup.setVisibility(View.GONE);
                        } else {
                            for (GroupShare groupShare : groupShareListEntity.getData()) {
                                loadPurchaseActivityForAdapter(groupShare.getSponsorId() + "");
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupShareListEntity bean) {
                        super.serviceFailedResult(bean);
                        tvNoGroup.setVisibility(View.VISIBLE);
                        rgGroup.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Finds the user's own group buy for this product. Each server string is split on ':' and must
     * have exactly four parts, with the fourth equal to productId. The third part is then passed
     * on as the sponsor id. For example, with productId 12, "a:b:77:12" leads to
     * loadPurchaseActivity("77"), while "a:77:12" is skipped. isNext is true only when the user
     * tapped tvGroup, and only then does a missing group open the start-group dialog.
     */
    private void loadMyPuachaseList(boolean isNext) {
        HttpUtils.with(this)
                .doPost()
                .url(HttpApiConstant.URL_PURCHASE_GET_MY)
                .enqueue(new CommonHttpCallback<HttpResultForStringList>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForStringList httpResultForStringList) {
                        if (httpResultForStringList.getData() != null) {
                            List<String> list = httpResultForStringList.getData();
                            String[] arr = null;
                            for (String s : list) {
                                String[] arr2 = s.split(":");
                                if (arr2.length == 4 && (productId + "").equals(arr2[3])) {
                                    arr = arr2;
                                    break;
                                }
                            }
                            // When a match is found, loadPurchaseActivity sets
                            // loadMyPurchaseStatus. No dialog is shown on this path, even when
                            // isNext is true.
                            if (arr != null) {
                                loadPurchaseActivity(arr[2]);
                            } else {
                                loadMyPurchaseStatus = 0;
                                if (isNext) {
                                    showGroupBuyDialog();
                                }
                            }
                        } else {
                            loadMyPurchaseStatus = 0;
                            if (isNext) {
                                showGroupBuyDialog();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForStringList bean) {
                        // Code 60001 is handled like an empty list. Any other failure goes to the
                        // base handler and sets the status to -1, so the next tvGroup tap queries
                        // again.
                        if (bean != null && "60001".equals(bean.getCode())) {
                            loadMyPurchaseStatus = 0;
                            if (isNext) {
                                showGroupBuyDialog();
                            }
                        } else {
                            super.serviceFailedResult(bean);
                            loadMyPurchaseStatus = -1;
                        }
                    }
                });
    }

    /**
     * 发起团购
     */
    private void beginPurchase() {
        // Starts a new group buy for this product. It is called from the confirm dialog after
        // showLoading, so both callbacks close the loading view. On success the joinable list is
        // reloaded and the new group's countdown starts from its expire time. startCountdown
        // disables tvGroup while it runs, which blocks a second start.
        HttpUtils.with(this)
                .doPost()
                .addParam("commodityId", productId)
                .url(HttpApiConstant.URL_PURCHASE_SPONSOR)
                .enqueue(new CommonHttpCallback<SponsorEntity>() {
                    @Override
                    public void serviceSuccessResult(SponsorEntity bean) {
                        loadShareList();
                        closeLoading();
                        if (bean.getData() != null) {
                            // startCountdown reads its argument as seconds. The list is reloaded first,
                            // so the new group appears while the countdown starts.
                            startCountdown(bean.getData().getExpireTime());
                            ToastUtils.showToast("团购发起成功");
                        } else {
                            ToastUtils.showToast("发起失败，请重试");
                        }
                    }

                    @Override
                    public void serviceFailedResult(SponsorEntity bean) {
                        super.serviceFailedResult(bean);
                        closeLoading();
                    }
                });
    }

    /**
     * 获取团购活动
     */
    private void loadPurchaseActivityForAdapter(String sponsorId) {
        // Fetches one sponsor's activity and appends it as a row if present. loadShareList calls
        // it once per entry, so several of these run at the same time and each touches the shared
        // adapter list. A failure also sets loadMyPurchaseStatus to -1, so the next tvGroup tap
        // re-queries the user's own group.
        HttpUtils.with(this)
                .doPost()
                .addParam("commodityId", productId)
                .addParam("sponsorId", sponsorId)
                .url(HttpApiConstant.URL_PURCHASE_SPONSOR_GET_ACTIVITY)
                .enqueue(new CommonHttpCallback<SponsorEntity>() {
                    @Override
                    public void serviceSuccessResult(SponsorEntity bean) {
                        if (bean.getData() != null) {
                            tvNoGroup.setVisibility(View.GONE);
                            rgGroup.setVisibility(View.VISIBLE);
                            groupBuyingAdapter.getData().add(bean.getData());
                            groupBuyingAdapter.notifyDataSetChanged();
                        } else if (groupBuyingAdapter.getData().isEmpty()) {
                            // A sponsor with no activity data hides the list only when no earlier
                            // response has added rows.
                            tvNoGroup.setVisibility(View.VISIBLE);
                            rgGroup.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void serviceFailedResult(SponsorEntity bean) {
                        super.serviceFailedResult(bean);
                        loadMyPurchaseStatus = -1;
                        if (groupBuyingAdapter.getData().isEmpty()) {
                            tvNoGroup.setVisibility(View.VISIBLE);
                            rgGroup.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取团购活动
     */
    private void loadPurchaseActivity(String sponsorId) {
        // Works out how long the user's own group has left. The response's server time is parsed
        // as UTC, formatted with DateUtils pattern 3 and read back as milliseconds. That value is
        // subtracted from the group's end time, and the difference is divided by 1000. For
        // example, an end time 125,500 ms after the server time gives 125 seconds, shown as
        // 00:02:05. Anything under one second truncates to 0, counts as expired and leaves status
        // 0.
        HttpUtils.with(this)
                .doPost()
                .addParam("commodityId", productId)
                .addParam("sponsorId", sponsorId)
                .url(HttpApiConstant.URL_PURCHASE_SPONSOR_GET_ACTIVITY)
                .enqueue(new CommonHttpCallback<SponsorEntity>() {
                    @Override
                    public void serviceSuccessResult(SponsorEntity bean) {
                        if (bean.getData() != null) {
                            // If reading or parsing the times throws, loadMyPurchaseStatus keeps
                            // its previous value and no countdown starts.
                            try {
                                long surplusTime = bean.getData().getEndTime()
                                        - DateUtils.dateToMillis(DateUtils.timeToString(DateUtils.parseUTCTime(bean.getTime()), 3));
                                surplusTime = surplusTime / 1000;
                                if (surplusTime <= 0) {
                                    loadMyPurchaseStatus = 0;
                                    return;
                                }
                                loadMyPurchaseStatus = 1;
                                // Status 1 makes tvGroup taps return early while this countdown
                                // runs. The countdown's completion action sets the status back to
                                // 0.
                                startCountdown(surplusTime);
                            } catch (Exception e) {

                            }
                        } else {
                            loadMyPurchaseStatus = 0;
                        }
                    }

                    @Override
                    public void serviceFailedResult(SponsorEntity bean) {
                        super.serviceFailedResult(bean);
                        loadMyPurchaseStatus = -1;
                    }
                });
    }

    /**
     * Shows a countdown of time seconds on tvGroup. interval emits 0, 1, 2, and so on every
     * second, starting immediately. take(time + 1) stops after time+1 values, and map turns them
     * into time, time-1, down to 0. For time 3 the labels show 3, 2, 1 and 0 seconds, and then
     * completion runs. A time at or below 0 starts nothing. The new subscription is stored in the
     * disposable field that onDestroy disposes.
     */
    private void startCountdown(long time) {
        if (time <= 0) {
            return;
        }
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(time + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return time - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe runs when subscribe is called, on the calling thread, so
                    // tvGroup is disabled before the first tick arrives.
                    @Override
                    public void accept(Disposable disposable) {
                        tvGroup.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // The interval ticks on an RxJava background scheduler. observeOn moves both
                    // these label updates and the completion action onto the Android main thread,
                    // where the views may be touched.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Splits the remaining seconds into days, hours, minutes and seconds. For
                        // 90061 seconds: d = 1, h = 25 % 24 = 1, m = 1501 % 60 = 1 and s = 1,
                        // giving "1天01:01:01". The day part is left out when d is 0, and hours,
                        // minutes and seconds are padded to two digits.
                        long d = aLong / 60 / 60 / 24;
                        long h = aLong / 60 / 60 % 24;
                        long m = aLong / 60 % 60;
                        long s = aLong % 60;
                        StringBuilder builder = new StringBuilder();
                        if (d > 0) {
                            builder.append(d);
                            builder.append("天");
                        }
                        if (h < 10) {
                            builder.append("0");
                            builder.append(h);
                            builder.append(":");
                        } else {
                            builder.append(h);
                            builder.append(":");
                        }
                        if (m < 10) {
                            builder.append("0");
                            builder.append(m);
                            builder.append(":");
                        } else {
                            builder.append(m);
                            builder.append(":");
                        }
                        if (s < 10) {
                            builder.append("0");
                            builder.append(s);
                        } else {
                            builder.append(s);
                        }
                        tvGroup.setText(String.format("剩余%s\n拼团中", builder.toString()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    // When the countdown ends, the button is enabled again and the status once
                    // more allows starting a new group. The joinable list is reloaded, and the
                    // label goes back to the group price if the product has loaded.
                    @Override
                    public void run() throws Exception {
                        tvGroup.setEnabled(true);
                        loadMyPurchaseStatus = 0;
                        loadShareList();
                        if (commodity != null) {
                            tvGroup.setText(String.format("￥%s\n拼团购买", StringUtils.numberFormat(commodity.getSpellGroupPrice())));
                        }
                    }
                });
    }

    /**
     * Banner items in display order: the video, if any, comes first with type 2, then each
     * advertising image with type 1. renderRes rebuilds it, and the banner adapter and its click
     * handler read it.
     */
    private List<ResEntity> urls = new ArrayList<>();

    /**
     * 获取商品详情轮播图
     */
    private void loadProductRes() {
        // Loads the product's resources by commodity id, so it must run after commodity is set.
        // Type 0 content becomes the tap-to-enlarge detail image, and type 2 content becomes the
        // banner video. Other types are ignored, and for a repeated type the last one wins.
        // renderRes runs even when the list is empty, so the advertising images still show. A
        // failure leaves the banner untouched.
        String json = new HttpJsonBuilder.Builder()
                .addEqual("commodityId", commodity.getId() + "")
                .build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_COMMODITY_RES_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<CommodityResListEntity>() {
                    @Override
                    public void serviceSuccessResult(CommodityResListEntity commodityResListEntity) {
                        String videoUrl = null;
                        if (commodityResListEntity.getData() != null && !commodityResListEntity.getData().isEmpty()) {
                            for (CommodityRes commodityRes : commodityResListEntity.getData()) {
                                switch (commodityRes.getResType()) {
                                    case 0:
                                        imgDetailUrl = commodityRes.getContent();
                                        GlideUtils.loadLarge(ProductDetailActivity.this, commodityRes.getContent(), imgDetail);
                                        break;
                                    case 2:
                                        videoUrl = commodityRes.getContent();
                                        break;
                                }
                            }
                        }
                        renderRes(videoUrl);
                    }

                    @Override
                    public void serviceFailedResult(CommodityResListEntity commodityResListEntity) {

                    }
                });
    }

    /**
     * Closes this screen when an EventBus event tagged pay_success arrives. The event is delivered
     * on the main thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("pay_success")) {
            finish();
        }
    }

    /**
     * 展示轮播图
     */
    private void renderRes(String videoUrl) {
        // Rebuilds urls from the optional video URL and the product's advertising image string,
        // then hands the banner a new adapter over that list.
        urls.clear();
        if (!TextUtils.isEmpty(videoUrl)) {
            ResEntity ResEntity = new ResEntity();
            ResEntity.setUrl(videoUrl);
            ResEntity.setType(2);
            urls.add(ResEntity);
        }
        for (String url : StringUtils.stringToList(commodity.getAdvertisingImg())) {
            ResEntity ResEntity = new ResEntity();
            ResEntity.setUrl(url);
            ResEntity.setType(1);
            urls.add(ResEntity);
        }
        bannerView.dotContainerVisible(View.VISIBLE);
        bannerView.setAdapter(new BannerAdapter() {

            @Override
            public View getView(int position) {
                // Each page inflates its own item view. The video marker shows only for type 2,
                // and the entity is stored as the view's tag so the click handler can tell which
                // item was tapped.
                View view = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.item_res, null, false);
                ImageView imgRes = view.findViewById(R.id.img_res);
                GlideUtils.loadMedium(ProductDetailActivity.this, urls.get(position).getUrl(), imgRes);
                view.findViewById(R.id.img_video).setVisibility(urls.get(position).getType() == 2 ? View.VISIBLE : View.GONE);
                view.setTag(urls.get(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResEntity res = (ResEntity) v.getTag();
                        // Tapping the video opens VideoActivity with that single URL. Tapping an
                        // image opens BigImagesActivity with the images only: a video at position
                        // 0 is left out and the index is shifted down by one. For [video, A, B],
                        // tapping B finds index 2 and sends index 1 into the list [A, B].
                        if (res.getType() == 2) {
                            Bundle b = new Bundle();
                            b.putString("urls", res.getUrl());
                            ActivityUtils.switchTo(ProductDetailActivity.this, VideoActivity.class, b);
                        } else {
                            int startIndex = 0;
                            if (urls.get(0).getType() == 2) {
                                startIndex = 1;
                            }
                            Bundle b = new Bundle();
                            ArrayList<String> imgs2 = new ArrayList<>();
                            for (int i = startIndex; i < urls.size(); i++) {
                                imgs2.add(urls.get(i).getUrl());
                            }
                            b.putStringArrayList("urls", imgs2);
                            int index = urls.indexOf(res);
                            b.putInt("index", startIndex == 0 ? index : index - 1);
                            ActivityUtils.switchTo(ProductDetailActivity.this, BigImagesActivity.class, b);
                        }
                    }
                });
                return view;
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // Rolling is stopped only when exactly one item exists; any other count starts it.
        if (urls.size() == 1) {
            bannerView.stopRoll();
        } else {
            bannerView.startRoll();
        }
    }

    /**
     * 加载评论
     */
    private void loadComment() {
        // Fetches page 1, size 1, of the evaluations whose targetId is this product and whose
        // weight is "0", and shows that single record as a preview. The commenter's id goes into
        // commentUserId and is queued for lookup, so onLoadDataListener can fill the name and
        // avatar later. No record, or a failure, hides the preview layout.
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        builder.setSize(1);
        builder.addEqual("targetId", productId + "");
        builder.addEqual("weight", "0");
        String json = builder.build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_EVALUATE_BASE_PAGE)
                .enqueue(new CommonHttpCallback<EvaluatePageListEntity>() {
                    @Override
                    public void serviceSuccessResult(EvaluatePageListEntity evaluateCommentListEntity) {
                        super.serviceSuccessResult(evaluateCommentListEntity);
                        if (evaluateCommentListEntity.getData() != null && evaluateCommentListEntity.getData().getRecords() != null && !evaluateCommentListEntity.getData().getRecords().isEmpty()) {
                            EvaluateComment comment = evaluateCommentListEntity.getData().getRecords().get(0);
                            tvCommentContent.setText(comment.getContent());
                            tvCommentDate.setText(DateUtils.format(comment.getCreateAt()));
                            commentUserId = comment.getUserId();
                            UserRequestInstanceManager.getInstance().addId(commentUserId);
                            UserRequestInstanceManager.getInstance().request(ProductDetailActivity.this);
                            llCommentLayout.setVisibility(View.VISIBLE);
                        } else {
                            tvCommentContent.setText("暂无评价");
                            llCommentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void serviceFailedResult(EvaluatePageListEntity evaluatePageListEntity) {
                        super.serviceFailedResult(evaluatePageListEntity);
                        tvCommentContent.setText("暂无评价");
                        llCommentLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 查询收藏
     */
    private void loadCollect() {
        // Queries the favourite record for the logged-in user and this product. A record with
        // status 0 keeps its id in collectId. Any other result leaves collectId at 0, meaning a
        // tap will add a favourite. A failure sets collectId to -1, so the next tap on ll_collect
        // queries again instead of toggling.
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        builder.setSize(1);
        builder.addEqual("userId", LoginUserManager.getInstance().getLoginUser().getUserId() + "");
        builder.addEqual("commodityId", productId + "");

        String json = builder.build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_COLLECT_GET)
                .enqueue(new CommonHttpCallback<CollectEntity>() {
                    @Override
                    public void serviceSuccessResult(CollectEntity collectListEntity) {
                        super.serviceSuccessResult(collectListEntity);
                        if (collectListEntity.getData() != null) {
                            collectId = collectListEntity.getData().getId();
                            // collectStatus 0 is shown as "collected". Any other status shows "not
                            // collected" and resets collectId to 0, so the next tap adds a
                            // favourite.
                            if (collectListEntity.getData().getCollectStatus() == 0) {
                                tvCollect.setText("取消收藏");
                                imgCollect.setImageResource(R.mipmap.icon_small_like);
                            } else {
                                collectId = 0;
                                tvCollect.setText("收藏");
                                imgCollect.setImageResource(R.mipmap.icon_small_unlike);
                            }
                        } else {
                            collectId = 0;
                            tvCollect.setText("收藏");
                            imgCollect.setImageResource(R.mipmap.icon_small_unlike);
                        }
                    }

                    @Override
                    public void serviceFailedResult(CollectEntity collectListEntity) {
                        super.serviceFailedResult(collectListEntity);
                        collectId = -1;
                    }
                });
    }

    /**
     * Toggles the favourite using collectId. onClick routes -1 to loadCollect, so here collectId
     * is either 0 or a record id. At 0 it adds a record with status 0 for this user and product,
     * and stores the id the server returns. Otherwise it deletes the record with that id and
     * resets collectId to 0. A delete that fails with code 60001 is treated as already removed and
     * shows the not-collected state.
     */
    private void collect() {
        if (collectId == 0) {
            Collect collect = new Collect();
            collect.setCommodityId(productId);
            collect.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
            collect.setCollectStatus(0);
            HttpUtils.with(ProductDetailActivity.this)
                    .doJsonPost()
                    .setJson(new Gson().toJson(collect))
                    .url(HttpApiConstant.URL_COLLECT_ADD)
                    .enqueue(new CommonHttpCallback<HttpResultForId>() {
                        @Override
                        public void serviceSuccessResult(HttpResultForId retBean) {
                            collectId = retBean.getData().getId();
                            tvCollect.setText("取消收藏");
                            imgCollect.setImageResource(R.mipmap.icon_small_like);
                        }

                        @Override
                        public void serviceFailedResult(HttpResultForId retBean) {
                            super.serviceFailedResult(retBean);
                        }
                    });

        } else {
            HttpUtils.with(this)
                    .doPost()
                    .addParam("id", collectId)
                    .url(HttpApiConstant.URL_COLLECT_DELETE_TRUE)
                    .enqueue(new CommonHttpCallback<HttpResult>() {
                        @Override
                        public void serviceSuccessResult(HttpResult requestJSONBean) {
                            tvCollect.setText("收藏");
                            imgCollect.setImageResource(R.mipmap.icon_small_unlike);
                            collectId = 0;
                        }

                        @Override
                        public void serviceFailedResult(HttpResult retBean) {
                            if (retBean != null && "60001".equals(retBean.getCode())) {
                                tvCollect.setText("收藏");
                                imgCollect.setImageResource(R.mipmap.icon_small_unlike);
                                collectId = 0;
                            } else {
                                super.serviceFailedResult(retBean);
                            }
                        }
                    });
        }
    }

    /**
     * Every bound click goes through here. When ViewUtils.isDouble() returns true, the click is
     * dropped.
     */
    @OnClick({R.id.img_close, R.id.tv_comment, R.id.tv_group_buying, R.id.img_shopping_car, R.id.tv_share,
            R.id.tv_chat, R.id.tv_all_product, R.id.tv_buy, R.id.ll_collect, R.id.tv_group, R.id.tv_shopping_car2, R.id.img_detail})
    public void onClick(View view) {
        if (ViewUtils.isDouble()) {
            return;
        }
        Bundle bundle;
        switch (view.getId()) {
            case R.id.img_detail:
                if (TextUtils.isEmpty(imgDetailUrl)) {
                    return;
                }
                bundle = new Bundle();
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(imgDetailUrl);
                bundle.putStringArrayList("urls", imgs);
                bundle.putInt("index", 0);
                ActivityUtils.switchTo(ProductDetailActivity.this, BigImagesActivity.class, bundle);
                break;
            case R.id.ll_collect:
                // While the favourite state is unknown, a tap only re-queries it; the user must
                // tap again to toggle.
                if (collectId == -1) {
                    loadCollect();
                } else {
                    collect();
                }
                break;
            case R.id.tv_all_product:
                if (commodity == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putLong("userid", commodity.getUserId());
                // Opens the seller's page by user id, with index 2 passed to UserDetailActivity.
                bundle.putInt("index", 2);
                ActivityUtils.switchTo(ProductDetailActivity.this, UserDetailActivity.class, bundle);
                break;
            case R.id.tv_chat:
                if (commodity == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putLong("userid", commodity.getUserId());
                ActivityUtils.switchTo(ProductDetailActivity.this, ChatFriendActivity.class, bundle);
                break;
            case R.id.tv_comment:
                bundle = new Bundle();
                bundle.putLong("id", productId);
                ActivityUtils.switchTo(ProductDetailActivity.this, ProductCommentListActivity.class, bundle);
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_group_buying:
                bundle = new Bundle();
                bundle.putLong("id", productId);
                ActivityUtils.switchTo(ProductDetailActivity.this, GroupBuyingActivity.class, bundle);
                break;
            case R.id.tv_share:
                if (commodity == null) {
                    return;
                }
                share();
                break;
            case R.id.tv_shopping_car2:
                showBuyDialog();
                break;
            case R.id.img_shopping_car:
                ActivityUtils.switchTo((Context) this, ShoppingCarListActivity.class);
                break;
            case R.id.tv_buy:
                showBuyDialogGoPay();
                break;
            // tvGroup taps are ignored while the user's own group is counting down. When the state
            // is unknown, it is queried with isNext true, so the start dialog appears only if no
            // own group is found. With status 0 the start dialog opens directly.
            case R.id.tv_group:
                if (loadMyPurchaseStatus == 1) {
                    return;
                }
                if (loadMyPurchaseStatus == -1) {
                    loadMyPuachaseList(true);
                    return;
                }
                showGroupBuyDialog();
                break;
        }
    }

    /**
     * Asks for confirmation before starting a group buy. The loading view shown on confirm is
     * closed by beginPurchase's callbacks.
     */
    private void showGroupBuyDialog() {
        DialogUtils.showDialog(ProductDetailActivity.this, "您确认要发起团购吗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                beginPurchase();
            }
        });
    }

    /**
     * 弹出购物车选择框
     */
    private void showBuyDialog() {
        // Opens the bottom sheet for adding this product to the cart. Any earlier dialog is
        // cancelled first, so only one lives in the dialog field. The quantity starts at the
        // current buyCount, and the next button is enabled only while that count is above 0.
        if (commodity == null) {
            return;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new AlertDialog
                .Builder(this)
                .setContentView(R.layout.alert_product_buy_detail)
                .fromBottom(true)
                .fullWidth()
                .create();
        dialog.getView(R.id.btn_next).setEnabled(buyCount > 0);
        dialog.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart item gets this user, product and count, the unit price, and a total of
                // buyCount times the price computed by StringUtils.getResult; for example, 3 and
                // 2.50 give 7.5. The dialog stays open until addCar or updateCar succeeds.
                ShoppingTrolley shoppingTrolley = new ShoppingTrolley();
                shoppingTrolley.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                shoppingTrolley.setCommodityId(productId);
                shoppingTrolley.setNum(buyCount);
                shoppingTrolley.setTotalPrice(StringUtils.getResult(buyCount + "", commodity.getOriAmount(), "*"));
                shoppingTrolley.setPrice(commodity.getOriAmount());
                addOrUpdateCar(shoppingTrolley);
            }
        });
        dialog.setOnClickListener(R.id.fl_minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 0. Reaching 0 disables the next button, and any
                // higher count enables it.
                buyCount--;
                if (buyCount < 1) {
                    buyCount = 0;
                    dialog.getView(R.id.btn_next).setEnabled(false);
                } else {
                    dialog.getView(R.id.btn_next).setEnabled(true);
                }
                dialog.setText(R.id.tv_count, buyCount + "");
            }
        });
        dialog.setOnClickListener(R.id.fl_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCount++;
                dialog.getView(R.id.btn_next).setEnabled(true);
                dialog.setText(R.id.tv_count, buyCount + "");
            }
        });
        dialog.setText(R.id.tv_count, buyCount + "");
        GlideUtils.loadMedium(this, commodity.getIconUrl(), (ImageView) dialog.getView(R.id.img_product_img));
        dialog.setText(R.id.tv_name, commodity.getName());
        dialog.setText(R.id.tv_price, String.format("￥%s", StringUtils.numberFormat(commodity.getOriAmount())));
        dialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出购物车选择框，并且去结算
     */
    private void showBuyDialogGoPay() {
        // Same quantity sheet as showBuyDialog, but next creates an order for buyCount items and
        // moves on to payment instead of adding to the cart.
        if (commodity == null) {
            return;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new AlertDialog
                .Builder(this)
                .setContentView(R.layout.alert_product_buy_detail)
                .fromBottom(true)
                .fullWidth()
                .create();
        dialog.getView(R.id.btn_next).setEnabled(buyCount > 0);
        dialog.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ordering blocks repeated taps while the create-order request is in flight; both
                // callbacks clear it.
                if (ordering) return;
                ordering = true;
                Map<String, Object> map = new HashMap<>();
                map.put("commodityId", productId);
                map.put("num", buyCount);
                HttpUtils.with(ProductDetailActivity.this)
                        .doPost()
                        .addParams(map)
                        .url(HttpApiConstant.URL_CREATE_ORDER_COMMODITY)
                        .enqueue(new CommonHttpCallback<HttpResultForId>() {
                            @Override
                            public void serviceSuccessResult(HttpResultForId retBean) {
                                ordering = false;
                                // The Order passed to ProductPayActivity is built here from the
                                // server's order number plus the local count and price. It has one
                                // line whose unit amount is the product price and whose total is
                                // count times price, the same total as the order's.
                                Order order = new Order();
                                order.setNumber(buyCount);
                                order.setOrderNo(retBean.getData().getOrderNo());
                                order.setTotalAmount(StringUtils.getResult(buyCount + "", commodity.getOriAmount(), "*"));

                                List<ShoppingTrolley> shoppingTrolleys = new ArrayList<>();

                                ShoppingTrolley shoppingTrolley = new ShoppingTrolley();
                                shoppingTrolley.setCommodityId(productId);
                                shoppingTrolley.setNum(buyCount);
                                shoppingTrolley.setUnitAmount(commodity.getOriAmount());
                                shoppingTrolley.setTotalAmount(StringUtils.getResult(buyCount + "", commodity.getOriAmount(), "*"));
                                shoppingTrolleys.add(shoppingTrolley);

                                order.setCommodityBoList(shoppingTrolleys);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("obj", order);
                                bundle.putInt("type", ProductPayActivity.TYPE_PAY);
                                ActivityUtils.switchTo(ProductDetailActivity.this, ProductPayActivity.class, bundle);
                                // The dialog is dismissed after the pay screen is started.
                                // buyCount keeps its value for the next dialog.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void serviceFailedResult(HttpResultForId retBean) {
                                super.serviceFailedResult(retBean);
                                ordering = false;
                                closeLoading();
                            }
                        });
            }
        });
        dialog.setOnClickListener(R.id.fl_minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCount--;
                if (buyCount < 1) {
                    buyCount = 0;
                    dialog.getView(R.id.btn_next).setEnabled(false);
                } else {
                    dialog.getView(R.id.btn_next).setEnabled(true);
                }
                dialog.setText(R.id.tv_count, buyCount + "");
            }
        });
        dialog.setOnClickListener(R.id.fl_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCount++;
                dialog.getView(R.id.btn_next).setEnabled(true);
                dialog.setText(R.id.tv_count, buyCount + "");
            }
        });
        dialog.setText(R.id.tv_count, buyCount + "");
        GlideUtils.loadMedium(this, commodity.getIconUrl(), (ImageView) dialog.getView(R.id.img_product_img));
        dialog.setText(R.id.tv_name, commodity.getName());
        dialog.setText(R.id.tv_price, String.format("￥%s", StringUtils.numberFormat(commodity.getOriAmount())));
        dialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加商品到购物车
     */
    private void addOrUpdateCar(ShoppingTrolley shoppingTrolley) {
        // Adds the given item to the cart, merging it into an existing cart row for the same user
        // and product. The lookup asks for page 1 with one record. CommonHttpExtraCallback hands
        // the item through to both callbacks.
        HttpJsonBuilder.Builder builder = new HttpJsonBuilder.Builder();
        builder.setCurrent(1);
        builder.setSize(1);
        builder.addEqual("userId", LoginUserManager.getInstance().getLoginUser().getUserId() + "");
        builder.addEqual("commodityId", productId + "");
        String json = builder.build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_PAGE)
                .enqueue(new CommonHttpExtraCallback<ShoppingTrolleyPageListEntity, ShoppingTrolley>(shoppingTrolley) {
                    @Override
                    public void serviceSuccessResult(ShoppingTrolleyPageListEntity bean, ShoppingTrolley shoppingTrolley) {
                        if (bean.getData() != null && bean.getData().getRecords() != null
                                && !bean.getData().getRecords().isEmpty()) {
                            // When a cart row for this user and product already exists, that row
                            // is updated with its id, and its count becomes the stored count plus
                            // the picked count (for example, 2 and 3 give 5), with the total
                            // recomputed for that count. Otherwise a new row is added.
                            shoppingTrolley.setNum(bean.getData().getRecords().get(0).getNum() + shoppingTrolley.getNum());
                            shoppingTrolley.setTotalPrice(StringUtils.getResult(shoppingTrolley.getNum() + "", commodity.getOriAmount(), "*"));
                            shoppingTrolley.setId(bean.getData().getRecords().get(0).getId());
                            updateCar(shoppingTrolley);
                        } else {
                            addCar(shoppingTrolley);
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShoppingTrolleyPageListEntity bean, ShoppingTrolley shoppingTrolley) {
                        // Code 60001 on the lookup is handled as no existing row, so a new one is
                        // added. Other failures close the loading view.
                        if (bean != null && "60001".equals(bean.getCode())) {
                            addCar(shoppingTrolley);
                        } else {
                            super.serviceFailedResult(bean);
                            closeLoading();
                        }
                    }
                });
    }

    /**
     * Posts the item as JSON to create a new cart row. Success shows a toast and closes the buy
     * dialog.
     */
    private void addCar(ShoppingTrolley shoppingTrolley) {
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(new Gson().toJson(shoppingTrolley))
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_ADD)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult bean) {
                        ToastUtils.showToast("添加成功");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResult bean) {
                        super.serviceFailedResult(bean);
                        closeLoading();
                    }
                });
    }

    /**
     * Posts the merged item, with the existing row's id and the summed count, to the update
     * endpoint. Success shows the same toast and closes the dialog, as addCar does.
     */
    private void updateCar(ShoppingTrolley shoppingTrolley) {
        HttpUtils.with(this)
                .doJsonPost()
                .setJson(new Gson().toJson(shoppingTrolley))
                .url(HttpApiConstant.URL_SHOPPING_TROLLEY_UPDATE)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult bean) {
                        ToastUtils.showToast("添加成功");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResult bean) {
                        super.serviceFailedResult(bean);
                        closeLoading();
                    }
                });
    }

    /**
     * 唤起分享
     */
    private void share() {
        // Fetches the share URL with a fixed query for name SHARE_URL and delFlag 0. The progress
        // dialog shows until either callback dismisses it. Only non-empty content opens the share
        // picker; otherwise nothing more happens.
        mProgressDialog.show();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress bean) {
                        super.serviceFailedResult(bean);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress result) {
                        mProgressDialog.dismiss();
                        if (result.data != null && !TextUtils.isEmpty(result.data.content)) {
                            DialogUtils.showShareDialog(ProductDetailActivity.this, new DialogUtils.OnShareClickListener() {
                                @Override
                                public boolean share(int position) {
                                    // Position 0 shares to WXUtils.MESSAGE and position 1 to
                                    // WXUtils.PYQ, both with the fetched URL, the product icon and
                                    // the product name. Other positions share nothing.
                                    if (position == 0) {
                                        WXUtils.shareWxWebPage(result.data.content, commodity.getIconUrl(), "云上村商品", commodity.getName(), WXUtils.MESSAGE, -1);
                                    } else if (position == 1) {
                                        WXUtils.shareWxWebPage(result.data.content, commodity.getIconUrl(), "云上村商品", commodity.getName(), WXUtils.PYQ, -1);
                                    }
                                    return false;
                                }
                            });

                        }
                    }
                });
    }

    @Override
    public void initStatusBar() {
        // Makes the status bar translucent with alpha 0 over the fl_banner view so the banner
        // extends beneath it, and switches the status bar to light mode.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.fl_banner));
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown, so no later tick or completion writes to this screen's
        // views. Unregistering stops the shared manager from calling back into this activity.
        if (disposable != null) {
            disposable.dispose();
        }
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    /**
     * Called when UserRequestInstanceManager finishes a lookup. The seller and commenter lookups
     * both report here, so each call refills whichever of the two users the manager now returns
     * and skips any user it cannot return yet.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            if (commodity != null) {
                UserEntity user = UserRequestInstanceManager.getInstance().getData(commodity.getUserId());
                if (user != null) {
                    tvSourceName.setText(user.getNickName());
                    GlideUtils.loadAvatar(ProductDetailActivity.this, user.getHeadImgUrl(), imgSourceAvatar);
                }
            }
            if (commentUserId != 0) {
                UserEntity user = UserRequestInstanceManager.getInstance().getData(commentUserId);
                if (user != null) {
                    tvCommentUser.setText(user.getNickName());
                    GlideUtils.loadAvatar(ProductDetailActivity.this, user.getHeadImgUrl(), imgCommentAvatar);
                }
            }
        }
    };

    /**
     * Handles the join button on a group-buy row. The row's Sponsor is read at the tapped
     * position, the user confirms, and a join request is sent with this product and that sponsor's
     * id. Success reloads the joinable list, and both callbacks close the loading view.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_join:
                Sponsor sponsor = (Sponsor) adapter.getData().get(position);
                DialogUtils.showDialog(ProductDetailActivity.this, "您确认要拼单吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        HttpUtils.with(ProductDetailActivity.this)
                                .doPost()
                                .addParam("commodityId", productId)
                                .addParam("sponsorId", sponsor.getSponsorId())
                                .url(HttpApiConstant.URL_PURCHASE_SPONSOR_JOIN_SHARE)
                                .enqueue(new CommonHttpCallback<HttpResult>() {
                                    @Override
                                    public void serviceSuccessResult(HttpResult bean) {
                                        closeLoading();
                                        ToastUtils.showToast("加入成功");
                                        loadShareList();
                                    }

                                    @Override
                                    public void serviceFailedResult(HttpResult bean) {
                                        super.serviceFailedResult(bean);
                                        closeLoading();
                                    }
                                });
                    }
                });
                break;
        }
    }
}
