/*
 * Shows a user's profile page. On first visibility it sets up the collapsing header and a tab
 * pager, then sends three separate requests: the user record, the follow and fan counts, and, for
 * another user's profile only, the follow relationship. The user-record callback fills in the
 * name, signature and avatar, then passes the level id to the shared level manager; that manager's
 * callback later writes the level name through onLoadDataListener. This listener is registered
 * before any request is sent and removed in onDestroy. The follow button reads and toggles
 * attentionValue, which the relationship lookup also sets, and the counts are fetched again after
 * each successful toggle.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleFragment;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.AttentionEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.Level;
import com.galnonor.farmparadise.service.entity.StatisticsInfoEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.listener.AppBarStateChangeListener;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.LevelRequestInstanceManager;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.ArrayList;

/**
 * 用户页面
 */
public class UserDetailFragment extends BaseModuleFragment {
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tl_toolbar)
    Toolbar toolbar;
    @BindView(R.id.colltoolbar)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_follow_count)
    TextView tvFollowCount;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    long userId;
    int index;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: the pager adapter reads titles[position] for every position in
     * fragments, so both must keep the same length (one entry each here).
     */
    private String[] titles = new String[]{"我的动态"};


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null here. A missing "userid" key reads as 0, the Bundle default. index
        // is only overwritten when "index" is present, so it otherwise stays 0 and the first page
        // opens.
        userId = args.getLong("userid");
        if (args.containsKey("index")) {
            index = args.getInt("index");
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The listener is registered before the user request goes out, so it is already in place
        // when request() below is triggered from the success callback.
        LevelRequestInstanceManager.getInstance().register(onLoadDataListener);
        initViews();
        getNum();
        // The filter asks for the record whose id equals userId, with the id sent as a string.
        String jsonParams = new HttpJsonBuilder.Builder().addEqual("id", userId + "").build().toJson();
        HttpUtils.with(getActivity())
                .doJsonPost()
                .url(HttpApiConstant.URL_USER_GET)
                .setJson(jsonParams)
                .enqueue(new CommonHttpCallback<UserResultEntity>() {
                    @Override
                    public void serviceSuccessResult(UserResultEntity userResultEntity) {
                        if (userResultEntity.getData() == null) {
                            ToastUtils.showToast("无法获得用户信息");
                            return;
                        }
                        //保存个人信息
                        if (userId == LoginUserManager.getInstance().getLoginUser().getUserId()) {
                            LoginUserManager.getInstance().saveUserDetail(userResultEntity.getData());
                        }
                        // userEntity and name are kept for later. name becomes the toolbar title
                        // when the header collapses, and userEntity's level id is what
                        // onLoadDataListener looks up.
                        userEntity = userResultEntity.getData();
                        tvName.setText(userEntity.getNickName());
                        // The level id is queued and then requested. The level name is written
                        // later in onLoadSuccess, not here.
                        LevelRequestInstanceManager.getInstance().addId(userEntity.getLevelId());
                        LevelRequestInstanceManager.getInstance().request(getContext());
                        tvSign.setText(userEntity.getArtSign());
                        name = userEntity.getNickName();
                        GlideUtils.loadAvatar(getActivity(), userEntity.getHeadImgUrl(), imgAvatar);
                    }

                    @Override
                    public void serviceFailedResult(UserResultEntity userResultEntity) {
                        ToastUtils.showToast("无法获得用户信息");
                    }
                });


        // For the user's own profile the relationship is never fetched, so attentionValue stays
        // -1; initViews also hides the chat and follow menu in that case.
        if (userId != LoginUserManager.getInstance().getLoginUser().getUserId()) {
            getAttention();
        }
    }


    private void getAttention() {
        AttentionRequestManager.with().attentionRelationship(getContext(),
                LoginUserManager.getInstance().getLoginUser().getUserId(),
                userId, 0, new AttentionRequestManager.OnAttentionListener() {
                    @Override
                    public void onAttentionRelationship(AttentionEntity entity) {
                        // When data is present and its status is anything but 1 (for example 0),
                        // the label becomes "取消关注" and attentionValue becomes 1. Missing data or a
                        // status of 1 gives "关注" and attentionValue 0.
                        if (entity.getData() != null
                                && entity.getData().getStatus() != 1) {
                            tvFollow.setText("取消关注");
                            attentionValue = 1;
                        } else {
                            tvFollow.setText("关注");
                            attentionValue = 0;
                        }
                    }

                    @Override
                    public void onAttentionRelationshipFailed() {
                        // On failure the state is treated as not followed, but the button label is
                        // left unchanged.
                        attentionValue = 0;
                    }
                });
    }


    @OnClick({R.id.img_back, R.id.tv_chat, R.id.tv_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_chat:
                Bundle bundle = new Bundle();
                bundle.putLong("userid", userId);
                // The chat screen receives the same "userid" key. The application instance is used
                // as the context, not the activity.
                ActivityUtils.switchTo(MyApplication.getInstance(), ChatFriendActivity.class, bundle);
                break;
            case R.id.tv_follow:
                follow();
                break;
        }
    }


    /**
     * Posts userId and writes the attention count and fan count as plain text. On failure the
     * previous numbers stay on screen. It runs on first visibility and again after each successful
     * follow toggle.
     */
    private void getNum() {
        HttpUtils.with(getActivity())
                .doPost()
                .addParam("userId", userId)
                .url(HttpApiConstant.URL_MY_INDEX_MSG)
                .enqueue(new CommonHttpCallback<StatisticsInfoEntity>() {
                    @Override
                    public void serviceSuccessResult(StatisticsInfoEntity statisticsInfoEntity) {
                        tvFollowCount.setText(statisticsInfoEntity.getData().getAttentionNum() + "");
                        tvFansCount.setText(statisticsInfoEntity.getData().getBeVermicelliNum() + "");
                    }

                    @Override
                    public void serviceFailedResult(StatisticsInfoEntity statisticsInfoEntity) {

                    }
                });
    }


    /**
     * 关注
     */
    private void follow() {
        HttpUtils.cancelTag(getContext());
        Attention attention = new Attention();
        attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
        attention.setPassivityId(userId);
        attention.setType(0);
        // The status sent is the current attentionValue: 0 when not followed, 1 when followed, or
        // -1 if the relationship lookup has not answered yet.
        attention.setStatus(attentionValue);

        AttentionRequestManager.with().add(getContext(), attention,
                new AttentionRequestManager.OnAttentionAddListener() {
                    @Override
                    public void onAttentionAdd() {
                        // On success the state flips. 0 becomes 1 with the label "取消关注"; any other
                        // value, including -1, becomes 0 with the label "关注". So a click before
                        // the lookup returns ends in the not-followed state.
                        if (attentionValue == 0) {
                            tvFollow.setText("取消关注");
                            attentionValue = 1;
                        } else {
                            tvFollow.setText("关注");
                            attentionValue = 0;
                        }
                        getNum();
                    }

                    @Override
                    public void onAttentionAddFailed() {

                    }
                });
    }


    private UserEntity userEntity;
    private String name;
    /**
     * Stays -1 until the relationship lookup or a successful follow request sets it to 0 or 1.
     */
    private int attentionValue = -1;

    private void initViews() {
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                // Expanded and in-between states share one look: transparent toolbar, white back
                // icon, empty title. Only the fully collapsed state shows the name on a white bar
                // with a black icon.
                if (state == State.EXPANDED) {
                    //展开状态
                    tvTitle.setText("");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    imgBack.setImageResource(R.mipmap.icon_back_white);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (!TextUtils.isEmpty(name)) {
                        tvTitle.setText(name);
                    }
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    imgBack.setImageResource(R.mipmap.icon_back_black);
                } else {
                    //中间状态
                    tvTitle.setText("");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    imgBack.setImageResource(R.mipmap.icon_back_white);
                }
            }
        });

        UserFeedFragment userFeedFragment = new UserFeedFragment();
        // Each child gets the same argument bundle, so it reads the same "userid" and "index" keys
        // this fragment reads.
        userFeedFragment.setArguments(getArguments());

        UserVillageRecordTextListFragment userVillageRecordTextListFragment = new UserVillageRecordTextListFragment();
        userVillageRecordTextListFragment.setArguments(getArguments());

        ProductTuhuoListFragment productTuhuoListFragment = new ProductTuhuoListFragment();
        productTuhuoListFragment.setArguments(getArguments());
        // The pager shows exactly the fragments in this list, one page here.
        fragments.add(userVillageRecordTextListFragment);
        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }


        // Once the adapter is set on vp below, the linked TabLayout rebuilds its tabs from the
        // adapter's getPageTitle values.
        tl.setupWithViewPager(vp);
        // Keeps up to two pages on each side of the current one alive. With a single page this has
        // no visible effect.
        vp.setOffscreenPageLimit(2);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        // The chat and follow menu only appears on another user's profile.
        llMenu.setVisibility(userId == LoginUserManager.getInstance().getLoginUser().getUserId() ? View.GONE : View.VISIBLE);
        // ViewPager clamps an out-of-range index; for example, index 2 with one page shows page 0.
        vp.setCurrentItem(index);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onFragmentFirstVisible, so the shared manager stops calling
        // into this fragment.
        LevelRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            // The level callback can fire before the user record arrives, and getData may return
            // null for an id it has no data for. In either case the level text is left as it is.
            if (userEntity != null) {
                Level level = LevelRequestInstanceManager.getInstance().getData(userEntity.getLevelId());
                if (level != null) {
                    tvLevel.setText(level.getName());
                }
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_detail;
    }

    /**
     * Serves the fragments list through the child fragment manager passed in from initViews, with
     * titles from the parallel titles array.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
