/*
 * Shows the user's points history in three tabs (all, spending, income) on a ViewPager. Each tab
 * is a ScoreBaseFragment that differs only in its "type" argument. initViews fills the shared
 * fragments list, and MyPagerAdapter reads that list together with titles, so the two must keep
 * the same length and order. In the header, the right button opens the points rules page and back
 * closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.ui.fragment.ScoreBaseFragment;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

/**
 * 积分明细
 */
public class MyScoreDetailActivity extends BaseModuleActivity {
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;

    /**
     * Filled once in initViews; each index matches the same index in titles and the pager
     * position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"全部", "支出", "收入"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_score_detail;
    }

    @Override
    public void initStatusBar() {
        // Makes the status bar translucent over flBg, with an alpha of 0.
        StatusBarUtil.setTranslucentForImageView(this, 0, flBg);
    }

    @Override
    public void initData() {
        super.initData();
        initViews();
    }


    @OnClick({R.id.title_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                // ContentActivity chooses its content from "type"; TYPE_SCORE_RULE selects the
                // points rules.
                bundle.putInt("type", ContentActivity.TYPE_SCORE_RULE);
                ActivityUtils.switchTo(this, ContentActivity.class, bundle);
                break;
        }
    }

    private void initViews() {
        ScoreBaseFragment fragment1 = new ScoreBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", -1);//-1：全部积分明细；0：支出；1：收入
        fragment1.setArguments(bundle);
        fragments.add(fragment1);

        ScoreBaseFragment fragment2 = new ScoreBaseFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 0);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        ScoreBaseFragment fragment3 = new ScoreBaseFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 1);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        // Links tabs and pager so that selecting a tab switches the page; labels come from
        // getPageTitle.
        tl.setupWithViewPager(vp);
        //ViewPager的适配器，用于显示试图的集合 FragmentPagerAdapter为使用Fragment的适配器
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 3 keeps every tab's fragment alive, so switching tabs
        // does not recreate them.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(myPagerAdapter);
    }

    /**
     * Returns the prebuilt instances from fragments instead of creating one per position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        //ViewPager加载出来的视图
        @NonNull
        @Override
        public Fragment getItem(int position) {
            // position must be below fragments.size(), which getCount guarantees.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        //重写此方法，可作为标签显示，否则显示为空
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles by pager position, so titles needs at least as many entries as
            // fragments.
            return titles[position];
        }
    }
}
