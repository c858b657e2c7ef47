/*
 * Shows a pull-to-refresh, pageable list of Hometown entries and offers two ways to share the
 * current village to WeChat. Refresh and load-more both go through HometownRequestManager. Their
 * results come back through one shared callback field, which fills the adapter and queues each
 * entry's user id with UserRequestInstanceManager. When that manager reports a finished load, the
 * registered listener redraws the list. The listener is registered in initData before the first
 * refresh and unregistered in onDestroy. The invite button shares a QR code for joining the
 * village, while the share button first fetches a share link from the server and then shares a web
 * page.
 */
package com.galnonor.farmparadise.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefreshContainCount;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.HometownRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.InviteHomeAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.QrCodeUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.List;

/**
 * The type arguments tie the inherited refresh list to InviteHomeAdapter and Hometown items;
 * baseQuickAdapter, recyclerView, pageNum and mProgressDialog used below are all inherited.
 */
public class InviteVillagerActivity extends BaseListModuleRefreshActivity<InviteHomeAdapter, Hometown> {


    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;


    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("邀请村民");
        // Registering tv_chat makes taps on that view inside a row reach onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_chat);
        // Assumes the inherited list already has at least one item decoration, since
        // removeItemDecorationAt throws IndexOutOfBoundsException for an index out of range.
        recyclerView.removeItemDecorationAt(0);
        // Registered before onRefresh so that user loads triggered by the first page already find
        // the listener in place.
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        onRefresh();
    }


    @OnClick({R.id.tv_invite, R.id.tv_share})
    public void onClick(View v) {
        // A click is dropped whenever ViewUtils.isDouble() returns true.
        if (ViewUtils.isDouble()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_invite:
                // The dialog passes type 0 for WXUtils.MESSAGE and 1 for WXUtils.PYQ; any other
                // value shares nothing but still returns true.
                DialogUtils.showShareDialog(InviteVillagerActivity.this, new DialogUtils.OnShareClickListener() {
                    @Override
                    public boolean share(int type) {
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo); //生成二维码图案
                        // Requires a logged-in village with a non-null id; when getVillage() is
                        // null nothing is shared.
                        Village village = LoginUserManager.getInstance().getVillage();
                        if (village == null) {
                            return true;
                        }
                        // The QR payload is built from the village id, which is narrowed from its
                        // boxed value to an int.
                        String content = QrCodeUtils.createJoinVillage(village.getId().intValue());
                        // The QR image is a 200dp square converted to pixels (for example 600px at
                        // 3x density), UTF-8 encoded, with error-correction level H, black on
                        // white, and with the app logo drawn in.
                        Bitmap bitmap = QrCodeUtils.createQRCodeBitmap(content, DisplayUtils.dip2px(InviteVillagerActivity.this, 200), DisplayUtils.dip2px(InviteVillagerActivity.this, 200),
                                "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.2F);
                        if (type == 0) {
                            //分享到好友
                            WXUtils.shareWxBitmap(bitmap, WXUtils.MESSAGE);
                        } else if (type == 1) {
                            WXUtils.shareWxBitmap(bitmap, WXUtils.PYQ);
                        }
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Shown before the request; both the success and failure callbacks dismiss it.
        mProgressDialog.show();
        // Posts a fixed JSON body asking for the SHARE_URL record with delFlag 0; the link to
        // share arrives in result.data.content.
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
                        // A missing record or an empty link ends the flow silently, after the
                        // progress dialog is already gone.
                        if (result.data == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.data.content)) {
                            return;
                        }
                        DialogUtils.showShareDialog(InviteVillagerActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int type) {
                                Village village = LoginUserManager.getInstance().getVillage();
                                String villageName;
                                String synopsis;
                                if (village != null) {
                                    // A village with city "A" and district "B" gives "A·B", so the
                                    // page title becomes "欢迎来A·B".
                                    villageName = String.format("%s·%s", village.getCity(), village.getDistrict());
                                    synopsis = village.getSynopsis();
                                } else {
                                    // Fallback title and summary when no village is logged in.
                                    villageName = "我的村庄";
                                    synopsis = "欢迎加入";
                                }
                                if (type == 0) {
                                    WXUtils.shareWxWebPage(result.data.content, null, String.format("欢迎来%s", villageName),
                                            synopsis, WXUtils.MESSAGE, -1L);

                                } else if (type == 1) {
                                    WXUtils.shareWxWebPage(result.data.content, null, String.format("欢迎来%s", villageName),
                                            synopsis, WXUtils.PYQ, -1L);
                                }
                                return true;
                            }
                        });
                    }
                });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The item is read from the adapter's current data at the tapped position.
        Hometown hometown = (Hometown) adapter.getData().get(position);
        if (view.getId() == R.id.tv_chat) {
            Bundle bundle = new Bundle();
            // The row's user id is handed to ChatFriendActivity under the key "userid", and that
            // activity is started from the application context.
            bundle.putLong("userid", hometown.getUserId());
            ActivityUtils.switchTo(MyApplication.getInstance(), ChatFriendActivity.class, bundle);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Results arrive asynchronously in onListDataRefreshContainCount rather than being
        // returned here.
        HometownRequestManager.with().onRefreshData(this, onListDataRefreshContainCount);
    }

    /**
     * Serves both refresh and load-more; each event is first forwarded to the activity's inherited
     * handler so the base list can update its own state.
     */
    OnListDataRefreshContainCount<Hometown> onListDataRefreshContainCount = new OnListDataRefreshContainCount<Hometown>() {
        @Override
        public void onRefreshResult(List<Hometown> list) {
            // Forwarded before the null check, so the base class sees every result, including
            // null.
            InviteVillagerActivity.this.onRefreshResult(list);
            if (list == null) return;
            for (Hometown hometown : list) {
                // Every user id on the page is queued, then a single request call covers the whole
                // batch.
                UserRequestInstanceManager.getInstance().addId(hometown.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(InviteVillagerActivity.this);
            // A refresh replaces all adapter data with the new page.
            baseQuickAdapter.setNewInstance(list);
        }

        // The total count is ignored.
        @Override
        public void onCount(int count) {

        }

        @Override
        public void onMoreData(List<Hometown> list, int page) {
            InviteVillagerActivity.this.onMoreData(list, page);
            if (list == null) {
                return;
            }
            for (Hometown hometown : list) {
                UserRequestInstanceManager.getInstance().addId(hometown.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(InviteVillagerActivity.this);
            // Load-more appends to the existing data and redraws the whole list.
            baseQuickAdapter.getData().addAll(list);
            baseQuickAdapter.notifyDataSetChanged();
        }

        @Override
        public void noMore() {
            InviteVillagerActivity.this.noMore();
        }

        @Override
        public void onRefreshFailed() {
            InviteVillagerActivity.this.onRefreshFailed();
        }

        @Override
        public void onMoreFailed() {
            InviteVillagerActivity.this.onMoreFailed();
        }
    };


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the call, so a current value of 1 requests page 2.
        HometownRequestManager.with().onLoadMore(this, ++pageNum, onListDataRefreshContainCount);
    }


    /**
     * Called by UserRequestInstanceManager after its request completes; the whole list is redrawn.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    @Override
    public InviteHomeAdapter createAdapter() {
        return new InviteHomeAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_villager;
    }


}
