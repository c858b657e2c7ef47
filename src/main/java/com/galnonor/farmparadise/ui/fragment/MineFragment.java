/*
 * Shows the signed-in user's profile screen: name, ID and avatar, an unread-message badge, and a
 * set of entries that open other screens. On first visibility it uses the cached user detail, or
 * fetches it by the login user's id, then fills the header and asks LevelRequestInstanceManager
 * for level data. The registered onLoadDataListener is how that manager calls back, and it is
 * unregistered in onDestroy. onResume refreshes the badge each time, and every click checks login
 * first; the shop entry uses the cached shop or queries the server before opening the shop screen.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleFragment;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.NoReadBean;
import com.galnonor.farmparadise.service.entity.ShopEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.manager.LevelRequestInstanceManager;
import com.galnonor.farmparadise.ui.activity.BrowseRecordsActivity;
import com.galnonor.farmparadise.ui.activity.CollectListActivity;
import com.galnonor.farmparadise.ui.activity.EditMyInfoActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MessageListActivity;
import com.galnonor.farmparadise.ui.activity.MyFansListActivity;
import com.galnonor.farmparadise.ui.activity.MyFollowActivity;
import com.galnonor.farmparadise.ui.activity.MyOrdersActivity;
import com.galnonor.farmparadise.ui.activity.MyScoreListActivity;
import com.galnonor.farmparadise.ui.activity.MyVillageRecordActivity;
import com.galnonor.farmparadise.ui.activity.MyWalletActivity;
import com.galnonor.farmparadise.ui.activity.ServerManagerActivity;
import com.galnonor.farmparadise.ui.activity.SettingsActivity;
import com.galnonor.farmparadise.ui.activity.VipRechargeActivity;
import com.galnonor.farmparadise.ui.activity.VoteListActivity;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.moudlelibrary.http.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseModuleFragment {
    @BindView(R.id.ll_offset)
    LinearLayout llOffset;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_my_dynamic)
    TextView tvMyDynamic;
    @BindView(R.id.tv_follow_count)
    TextView tvFollowCount;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadConut;
    /**
     * Passed as extras to VipRechargeActivity when tv_vip is clicked.
     */
    private int levelType = 1;
    private String expiredTime = "";
    private Drawable vipDrawable;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        vipDrawable = getResources().getDrawable(R.mipmap.flag_vip, null);
        // Bounds are set to the intrinsic size because a Drawable with zero bounds draws nothing
        // when attached through setCompoundDrawables.
        vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
        UserEntity user = LoginUserManager.getInstance().getUserDetail();
        // Registered before loadUserData can start a level request, so the callback is in place
        // when the response arrives; it is removed in onDestroy.
        LevelRequestInstanceManager.getInstance().register(onLoadDataListener);
        // With no cached detail, the header stays at its layout defaults until the fetch succeeds
        // with data; a failed call or a null data field leaves it unchanged.
        if(user==null){
            // The filter matches on id equal to the login user's id, sent as a string.
            String json = new HttpJsonBuilder.Builder()
                    .addEqual("id", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                    .build().toJson();
            HttpUtils.with(getActivity()).doJsonPost().url(HttpApiConstant.URL_USER_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<UserResultEntity>() {
                        @Override
                        public void serviceSuccessResult(UserResultEntity entity) {
                            if (entity.getData() == null) {
                                return;
                            }
                            // The detail and phone are cached before loadUserData runs, because
                            // loadUserData reads the detail back from LoginUserManager rather than
                            // from the entity.
                            LoginUserManager.getInstance().saveUserDetail(entity.getData());
                            LoginUserManager.getInstance().savePhone(entity.getData().getPhone());
                            MineFragment.this.loadUserData();
                        }

                        @Override
                        public void serviceFailedResult(UserResultEntity entity) {
                        }
                    });
        }else{
            loadUserData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only on first visibility, so the badge is refreshed each
        // time the fragment returns to the foreground.
        getUnreadCount();

    }

    private void getUnreadCount() {
        HttpUtils.with(getActivity()).doPost().url(HttpApiConstant.URL_MSG_UNREAD_TOTAL)
                .enqueue(new HttpCallback<NoReadBean>() {

                    @Override
                    public void onSuccess(NoReadBean bean) {
                        // Only a response whose code equals this literal updates the badge; any
                        // other code leaves the badge as it was.
                        if (bean.getCode().equals("000000")) {
                            // A count of 0 hides the badge; any other value, including a negative
                            // one, shows it.
                            tvUnreadConut.setVisibility(bean.getData().getNoRedNum() == 0
                                    ? View.GONE : View.VISIBLE);
                            // For example, 42 shows "42" in normal weight, while 1000 or more
                            // shows three dots in bold; the typeface is reset in the first branch
                            // so a bold style left by an earlier large count does not stay.
                            if (bean.getData().getNoRedNum() < 1000) {
                                tvUnreadConut.setText("" +bean.getData().getNoRedNum());
                                tvUnreadConut.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            } else {
                                tvUnreadConut.setText("‧‧‧");
                                tvUnreadConut.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Invoked through LevelRequestInstanceManager once it has level data; it reads the cached user
     * each time and does nothing if no detail is cached yet.
     */
    OnLoadDataListener onLoadDataListener = () -> {
        UserEntity user = LoginUserManager.getInstance().getUserDetail();
        if(user!=null)
            LevelRequestInstanceManager.getInstance().getData(user.getLevelId());
    };


    /**
     * Precondition: a user detail must be cached, or getNickName throws. It is also rerun after a
     * profile edit event so the header picks up the new values.
     */
    private void loadUserData() {
        UserEntity user = LoginUserManager.getInstance().getUserDetail();
        tvName.setText(user.getNickName());
        // The level id is added before request is called, so the request includes the current
        // user's level; the result comes back through onLoadDataListener.
        LevelRequestInstanceManager.getInstance().addId(user.getLevelId());
        LevelRequestInstanceManager.getInstance().request(getContext());
        // For example, an id of 1024 is shown as "ID:1024".
        tvId.setText(String.format("ID:%d", user.getId()));
        GlideUtils.loadAvatar(getActivity(),user.getHeadImgUrl(),imgAvatar);
    }


    @OnClick({R.id.fl_user_info, R.id.ll_my_dynamic, R.id.ll_my_follow, R.id.ll_my_fans, R.id.tv_collect,
            R.id.tv_settings, R.id.tv_browse_records, R.id.fl_message, R.id.tv_my_vote, R.id.tv_vip,
            R.id.tv_my_shop, R.id.tv_my_orders, R.id.tv_my_wallet, R.id.tv_my_score})
    public void onClick(View view) {
        // If the user is not logged in, every entry opens LoginActivity instead. The application
        // context is used, so this branch does not depend on the fragment still being attached.
        if (!LoginUserManager.getInstance().isLogin()) {
            ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.fl_user_info:
                ActivityUtils.switchTo(getContext(), EditMyInfoActivity.class);
                break;
            case R.id.ll_my_dynamic:
                ActivityUtils.switchTo(getContext(), MyVillageRecordActivity.class);
                break;
            case R.id.ll_my_follow:
                ActivityUtils.switchTo(getContext(), MyFollowActivity.class);
                break;
            case R.id.ll_my_fans:
                ActivityUtils.switchTo(getContext(), MyFansListActivity.class);
                break;
            case R.id.tv_my_vote:
                // The vote list is opened with extra "from" set to 1, unlike most entries, which
                // go through ActivityUtils without extras.
                startActivity(new Intent(getContext(), VoteListActivity.class).putExtra("from", 1));
                break;
            case R.id.tv_collect:
                ActivityUtils.switchTo(getContext(), CollectListActivity.class);
                break;
            case R.id.tv_settings:
                ActivityUtils.switchTo(getContext(), SettingsActivity.class);
                break;
            case R.id.tv_browse_records:
                ActivityUtils.switchTo(getContext(), BrowseRecordsActivity.class);
                break;
            case R.id.tv_vip:
                startActivity(new Intent(getContext(), VipRechargeActivity.class)
                        .putExtra("levelType", levelType)
                        .putExtra("expiredTime", expiredTime));
                break;
            case R.id.fl_message:
                ActivityUtils.switchTo(getContext(), MessageListActivity.class);
                break;
            case R.id.tv_my_shop:
                // The shop entry may need a network round trip first, so it goes through loadShop
                // instead of opening a screen directly.
                loadShop();
                break;
            case R.id.tv_my_orders:
                ActivityUtils.switchTo(getContext(), MyOrdersActivity.class);
                break;
            case R.id.tv_my_wallet:
                ActivityUtils.switchTo(getContext(), MyWalletActivity.class);
                break;
            case R.id.tv_my_score:
                ActivityUtils.switchTo(getContext(), MyScoreListActivity.class);
                break;
        }
    }

    private void loadShop() {
        // A cached shop skips the server query. Only approved shops are ever cached below, so a
        // pending shop is queried again on each click.
        if (LoginUserManager.getInstance().getShop() != null) {
            ActivityUtils.switchTo(getContext(), ServerManagerActivity.class);
        } else {
            String json = new HttpJsonBuilder.Builder()
                    .addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                    .build().toJson();
            HttpUtils.with(getActivity()).doJsonPost().url(HttpApiConstant.URL_SHOP_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<ShopEntity>() {
                        @Override
                        public void serviceSuccessResult(ShopEntity entity) {
                            if (entity != null && entity.getData() != null) {
                                // A status of 1 caches the shop and opens ServerManagerActivity.
                                // Any other status shows a toast saying the application is waiting
                                // for platform review, and a response with no data shows a toast
                                // asking the user to finish shop registration first.
                                if (entity.getData().getStatus() == 1) {
                                    LoginUserManager.getInstance().saveShop(entity.getData());
                                    ActivityUtils.switchTo(MineFragment.this.getContext(), ServerManagerActivity.class);
                                } else {
                                    ToastUtils.showToast("请等待平台审核您的商家入驻申请\n审核成功可以进行下一步操作！");
                                }
                            } else {
                                ToastUtils.showToast("请先完成商家入驻");
                            }
                        }

                        @Override
                        public void serviceFailedResult(ShopEntity entity) {
                            super.serviceFailedResult(entity);
                        }
                    });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the profile-edit tag triggers a header reload; other events are ignored here.
        if (event.getTag().equals("edit_userinfo_success"))
            loadUserData();
    }

    /**
     * Left empty, so visibility changes do nothing here; the badge is refreshed by onResume
     * instead.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager obtained from getInstance from calling this fragment's
        // listener after it is destroyed.
        LevelRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
