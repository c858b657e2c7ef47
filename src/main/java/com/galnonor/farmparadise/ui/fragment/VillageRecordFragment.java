/*
 * Hosts three tabbed pages of village records (recommended, text and video) in a ViewPager, with a
 * back button that closes the activity. Each page is a separate list fragment that receives this
 * fragment's arguments. Tabs and pages are built once, on first display.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 村史介绍
 */
public class VillageRecordFragment extends BaseModuleFragment {


    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Pages in tab order. Index i must match titles[i], since the adapter takes its count from
     * this list and its labels from titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String titles[] = {"推荐", "文志", "影像介绍"};

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_village_record;
    }

    @Override
    protected void onFragmentFirstVisible() {
        initViews();
    }

    /**
     * Back button handler: finishes the whole host activity rather than popping this fragment.
     */
    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                getActivity().finish();
                break;
        }
    }

    private void initViews() {

        // Every child fragment gets this fragment's arguments.
        VillageRecordRecommendListFragment recommendFragment = new VillageRecordRecommendListFragment();
        recommendFragment.setArguments(getArguments());
        VillageRecordTextListFragment aboutUsFragment = new VillageRecordTextListFragment();
        aboutUsFragment.setArguments(getArguments());

        VillageRecordVideoListFragment scientificFragment = new VillageRecordVideoListFragment();
        scientificFragment.setArguments(getArguments());
        fragments.add(recommendFragment);

        fragments.add(aboutUsFragment);
        fragments.add(scientificFragment);

        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }

        // Links tabs and pages; once the adapter below is attached, the tab labels come from
        // getPageTitle.
        tl.setupWithViewPager(vp);
        // A limit of 4 exceeds the three pages, so every page stays alive and keeps its loaded
        // list across tab switches.
        vp.setOffscreenPageLimit(4);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    /**
     * Serves the prebuilt fragments by index; getCount and getPageTitle rely on the fragments list
     * and titles having equal length.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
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
