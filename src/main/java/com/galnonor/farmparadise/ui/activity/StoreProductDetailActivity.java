/*
 * Shows one store commodity priced in points and lets the user share it or start buying it.
 * initData reads the commodity id from the intent and posts a lookup. Only a successful lookup
 * requests the resource list, which fills the detail image and passes an optional video cover to
 * renderRes, where the banner is built from that cover plus the advertising images. The loaded
 * commodity is state shared by every later step, so share and the buy dialog return early until it
 * is set. The buy dialog keeps a quantity in buyCount, creates an order on the server and passes a
 * one-line Order to the pay screen; a "pay_success" event then closes this screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.CommodityEntity;
import com.galnonor.farmparadise.service.entity.CommodityRes;
import com.galnonor.farmparadise.service.entity.CommodityResListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.ResEntity;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.ShoppingTrolley;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.view.banner.BannerAdapter;
import com.valrorex.lawyer.baselibrary.view.banner.BannerView;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreProductDetailActivity extends BaseModuleActivity {
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.img_detail)
    ImageView imgDetail;
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.tv_specification)
    TextView tvSpecification;
    /**
     * Commodity id read from the intent extra "id" (0 when the extra is absent); it is used for
     * the lookup and sent as commodityId when ordering.
     */
    private long productId;

    /**
     * Null until the lookup succeeds; share and showBuyDialogGoPay check it, while loadProductRes
     * and renderRes dereference it and so must run only after that success.
     */
    private Commodity commodity;

    /**
     * The one open buy sheet; reopening cancels the previous sheet so that only one set of
     * listeners edits buyCount.
     */
    private AlertDialog dialog;
    /**
     * Quantity chosen in the buy sheet. It is kept when the sheet is reopened on this screen, and
     * it never drops below 0 because the minus button clamps it.
     */
    private int buyCount = 1;
    /**
     * True while an order request is in flight, so repeated confirm taps post no second order;
     * both callbacks reset it.
     */
    private boolean ordering;
    /**
     * Content of the last type-0 resource; tapping the detail image opens it full screen, and an
     * empty value blocks that.
     */
    private String imgDetailUrl;
    /**
     * Banner entries in display order: a type-2 video cover first if present, then type-1 images.
     * The adapter and its click handler both rely on this order.
     */
    private List<ResEntity> urls = new ArrayList<>();


    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getLongExtra("id", 0);
        loadProductDetail();
    }

    private void loadProductDetail() {
        // Filter JSON that matches id to productId, sent as a string.
        String json = new HttpJsonBuilder.Builder().addEqual("id", productId + "").build().toJson();
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_COMMODITY_GET)
                .setJson(json).enqueue(new CommonHttpCallback<CommodityEntity>() {
            @Override
            public void serviceSuccessResult(CommodityEntity result) {
                // A success without data is handled like a failure, with a toast and finish,
                // because nothing else on the screen can work without commodity.
                if (result.getData() == null) {
                    ToastUtils.showToast("获取商品失败，请重试");
                    finish();
                    return;
                }
                commodity = result.getData();
                tvProductName.setText(commodity.getName());
                tvSpecification.setText(commodity.getSpecification());
                tvPrice.setText(String.format("所需积分：%s", StringUtils.numberFormat(commodity.getOriAmount())));
                // 加载商品图片
                loadProductRes();
            }

            @Override
            public void serviceFailedResult(CommodityEntity result) {
                super.serviceFailedResult(result);
                ToastUtils.showToast("获取商品失败，请重试");
                finish();
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Called only from the lookup success, so commodity is set; the resource query needs its id,
     * which is why this call is chained there rather than made from initData.
     */
    private void loadProductRes() {
        String json = new HttpJsonBuilder.Builder().addEqual("commodityId", commodity.getId() + "")
                .build().toJson();
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_COMMODITY_RES_LIST).setJson(json)
                .enqueue(new CommonHttpCallback<CommodityResListEntity>() {
                    @Override
                    public void serviceSuccessResult(CommodityResListEntity result) {
                        String cover = null;
                        // Resources are sorted by resType: type 2 (video) supplies the banner
                        // cover and type 0 supplies the detail image; other types are ignored.
                        // When several records share a type, the last one wins for both cover and
                        // imgDetailUrl.
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            for (CommodityRes res : result.getData()) {
                                switch (res.getResType()) {
                                    case 2: //视频
                                        cover = res.getContent();
                                        break;
                                    case 0:
                                        imgDetailUrl = res.getContent();
                                        GlideUtils.loadLarge(StoreProductDetailActivity.this
                                                , res.getContent(), imgDetail);
                                        break;
                                }
                            }
                        }
                        // Runs even when no resources came back, so the banner still shows the
                        // advertising images.
                        renderRes(cover);
                    }

                    // Failure is silent: no banner is built and the detail image stays empty.
                    @Override
                    public void serviceFailedResult(CommodityResListEntity result) {
                    }
                });
    }

    private void renderRes(String cover) {
        // Cleared first because each call rebuilds the list completely.
        urls.clear();
        if (!TextUtils.isEmpty(cover)) {
            ResEntity entity = new ResEntity();
            entity.setUrl(cover);
            entity.setType(2);
            urls.add(entity);
        }
        // The commodity's advertising images arrive as one string, which StringUtils.stringToList
        // splits into URLs.
        List<String> images = StringUtils.stringToList(commodity.getAdvertisingImg());
        for (String url : images) {
            ResEntity entity = new ResEntity();
            entity.setUrl(url);
            entity.setType(1);
            urls.add(entity);
        }

        bannerView.dotContainerVisible(View.VISIBLE);
        bannerView.setAdapter(new BannerAdapter() {
            @Override
            public View getView(int position) {
                // Each page is inflated fresh without a parent, so the banner itself attaches it.
                View view = LayoutInflater.from(StoreProductDetailActivity.this).inflate(R.layout.item_res,
                        null, false);
                GlideUtils.loadMedium(StoreProductDetailActivity.this, urls.get(position).getUrl(),
                        (ImageView) view.findViewById(R.id.img_res));
                // The play icon appears only on the video entry.
                view.findViewById(R.id.img_video).setVisibility(urls.get(position).getType() ==
                        2 ? View.VISIBLE : View.GONE);
                // The tag carries the entry so the click handler can find it without knowing the
                // position.
                view.setTag(urls.get(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A video entry opens VideoActivity with its single URL; an image opens
                        // the gallery with every image.
                        ResEntity entity = (ResEntity) v.getTag();
                        if (entity.getType() == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("urls", entity.getUrl());
                            ActivityUtils.switchTo(StoreProductDetailActivity.this
                                    , VideoActivity.class, bundle);
                        } else {
                            //判断前面是否有视频
                            int offset = 0;
                            // The gallery receives only images, so a leading video shifts every
                            // index by one. Example: urls = [video, a, b] and b is tapped; list
                            // becomes [a, b], indexOf gives 2 and index 1 is sent, which points at
                            // b. Without a video, urls = [a, b] gives index 1 directly.
                            if (urls.get(0).getType() == 2) {
                                offset = 1;
                            }
                            Bundle bundle = new Bundle();

                            ArrayList<String> list = new ArrayList<>();
                            for (int i = offset; i < urls.size(); i++) {
                                list.add(urls.get(i).getUrl());
                            }
                            bundle.putStringArrayList("urls", list);

                            int index = urls.indexOf(entity);
                            bundle.putInt("index", offset != 0 ? index - 1 : index);
                            ActivityUtils.switchTo(StoreProductDetailActivity.this
                                    , BigImagesActivity.class, bundle);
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
        // A single entry does not auto-roll; any other count starts rolling.
        if (urls.size() == 1) {
            bannerView.stopRoll();
        } else {
            bannerView.startRoll();
        }
    }

    @OnClick({R.id.img_close, R.id.tv_share, R.id.btn_next, R.id.img_detail})
    public void onClick(View view) {
        // Returns early when ViewUtils.isDouble reports a repeated tap.
        if (ViewUtils.isDouble()) return;
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_share://分享
                // Sharing needs the commodity's icon and name, so it waits for the lookup.
                if (commodity == null) return;
                share();
                break;
            case R.id.btn_next://购买
                // showBuyDialogGoPay checks commodity itself.
                showBuyDialogGoPay();
                break;
            case R.id.img_detail:

                // Available only after loadProductRes found a type-0 resource.
                if (TextUtils.isEmpty(imgDetailUrl)) return;

                Bundle bundle = new Bundle();

                ArrayList<String> list = new ArrayList<>();
                list.add(imgDetailUrl);

                bundle.putStringArrayList("urls", list);

                // The gallery gets a one-item list, so index 0.
                bundle.putInt("index", 0);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
                break;
        }
    }

    private void share() {
        // The progress dialog stays up until either callback dismisses it.
        mProgressDialog.show();

        // Requests the config entry named SHARE_URL with delFlag 0; its content is the page URL
        // that gets shared.
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress result) {
                        super.serviceFailedResult(result);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress result) {
                        mProgressDialog.dismiss();

                        // A missing address ends silently with no share sheet.
                        if (result.data == null || TextUtils.isEmpty(result.data.content))
                            return;

                        DialogUtils.showShareDialog(StoreProductDetailActivity.this,
                                new DialogUtils.OnShareClickListener() {
                                    @Override
                                    public boolean share(int position) {
                                        // Position 0 shares through WXUtils.MESSAGE and position 1
                                        // through WXUtils.PYQ, with the same URL, icon, title and
                                        // name; any other position shares nothing.
                                        if (position == 0) {
                                            WXUtils.shareWxWebPage(result.data.content,
                                                    commodity.getIconUrl(), "云上村商品",
                                                    commodity.getName(), WXUtils.MESSAGE, -1);
                                        } else if (position == 1) {
                                            WXUtils.shareWxWebPage(result.data.content,
                                                    commodity.getIconUrl(), "云上村商品",
                                                    commodity.getName(), WXUtils.PYQ, -1);
                                        }
                                        return false;
                                    }
                                });
                    }
                });
    }

    private void showBuyDialogGoPay() {
        if(commodity==null)return;
        // Cancels a sheet left from an earlier tap so its listeners stop changing buyCount.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new AlertDialog
                .Builder(this)
                .setContentView(R.layout.alert_product_buy_detail)
                .fromBottom(true).fullWidth()
                .create();
        // The confirm button starts enabled only if the kept quantity is above 0.
        dialog.getView(R.id.btn_next).setEnabled(buyCount > 0);
        dialog.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an order is still pending.
                if (ordering) return;
                ordering = true;
                Map<String, Object> params = new HashMap<>();
                params.put("commodityId", productId);
                params.put("num", buyCount);
                // Sent as form parameters, unlike the JSON bodies used by the other requests.
                HttpUtils.with(StoreProductDetailActivity.this).doPost().addParams(params)
                        .url(HttpApiConstant.URL_CREATE_ORDER_COMMODITY)
                        .enqueue(new CommonHttpCallback<HttpResultForId>() {
                    @Override
                    public void serviceSuccessResult(HttpResultForId result) {
                        ordering = false;
                        Order order = new Order();
                        order.setNumber(buyCount);
                        // Only the order number comes from the server; count, unit price and
                        // totals are rebuilt locally from buyCount and commodity.
                        order.setOrderNo(result.getData().getOrderNo());
                        // The total comes from StringUtils.getResult with the "*" operator applied
                        // to the count and the unit amount; the same value is set on the cart
                        // line.
                        order.setTotalAmount(StringUtils.getResult(buyCount + "", commodity.getOriAmount(), "*"));
                        List<ShoppingTrolley> carts = new ArrayList<>();
                        ShoppingTrolley entity = new ShoppingTrolley();
                        entity.setCommodityId(productId);
                        entity.setNum(buyCount);
                        entity.setUnitAmount(commodity.getOriAmount());
                        entity.setTotalAmount(StringUtils.getResult(buyCount + "", commodity.getOriAmount(), "*"));
                        carts.add(entity);
                        order.setCommodityBoList(carts);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj", order);
                        bundle.putInt("type", 1);
                        ActivityUtils.switchTo(StoreProductDetailActivity.this
                                , StoreProductPayActivity.class, bundle);
                        // The sheet closes after the pay screen is launched; this screen stays
                        // open until the pay_success event.
                        if (dialog != null) dialog.dismiss();
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId result) {
                        super.serviceFailedResult(result);
                        ordering = false;
                        // On failure only the flag and the loading state are reset; the sheet
                        // stays open for a retry.
                        closeLoading();
                    }
                });


            }
        });
        dialog.setOnClickListener(R.id.fl_minus, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Example: 1 becomes 0 and confirm is disabled; another tap gives -1, which is
                // clamped back to 0.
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

                // Any increase makes the count at least 1, so confirm is re-enabled.
                buyCount++;
                dialog.getView(R.id.btn_next).setEnabled(true);
                dialog.setText(R.id.tv_count, buyCount + "");
            }
        });

        // Shows the kept quantity when the sheet opens rather than resetting it to 1.
        dialog.setText(R.id.tv_count, buyCount + "");
        GlideUtils.loadMedium(StoreProductDetailActivity.this, commodity.getIconUrl(),
                (ImageView) dialog.getView(R.id.img_product_img));
        dialog.setText(R.id.tv_name, commodity.getName());
        dialog.setText(R.id.tv_price, String.format("所需积分：%s", StringUtils.numberFormat(commodity.getOriAmount())));
        dialog.setOnClickListener(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Delivered on the main thread; a "pay_success" event closes this screen so that going back
     * from payment does not return to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("pay_success")) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_product_detail;
    }
}
