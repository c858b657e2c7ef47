/*
 * Hosts two tabbed pages of followed items, villagers then villages, in a ViewPager. On first
 * visibility it sets the title and builds the pages. MyPagerAdapter reads pages from fragments and
 * tab titles from titles by the same index, so the two must keep the same length and order.
 */
package com.galnonor.farmparadise.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleFragment;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyFollowFragment extends BaseModuleFragment {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Page instances, in tab order; index 0 is the villager page and index 1 the village page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, indexed in parallel with fragments.
     */
    private String[] titles = {"村民","村庄"};

    @Override
    protected void onFragmentFirstVisible() {
        titleLayout.setTitle("我的关注");
        initViews();

    }

    /**
     * Each call appends two more pages, so this relies on running only once per fragment instance.
     */
    private void initViews() {
        fragments.add(new MyFollowVillagerFragment());
        fragments.add(new MyFollowVillageFragment());
        for (int i = 0 ; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        // With only two pages, a limit of 4 keeps both pages alive when switching tabs.
        vp.setOffscreenPageLimit(4);
        // The child fragment manager is used because the pages are nested inside this fragment.
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    @Override
    public int getLayoutResId() {
        // The layout is shared with another screen and must contain tl_layout, tl and vp, or
        // binding fails.
        return R.layout.fragment_my_village_record;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance each time. FragmentPagerAdapter calls getItem only when no
            // fragment already exists for that position.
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
