/*
 * Browse-history screen: a titled page with a TabLayout bound to a ViewPager. Its pages come from
 * the fragments list and its labels from the titles array, and there is one tab, the feed history
 * fragment.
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

/**
 * 浏览记录
 */
public class BrowseRecordsFragment extends BaseModuleFragment {


    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * fragments and titles are parallel. getPageTitle reads titles[position] for each fragment
     * position, so a fragment added without a matching title throws
     * ArrayIndexOutOfBoundsException.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"文章浏览"};


    @Override
    protected void onFragmentFirstVisible() {
        titleLayout.setTitle("浏览记录");
        // Calling initViews again would append a second feed fragment, because the fragments list
        // is never cleared.
        initViews();
    }

    private void initViews() {
        fragments.add(new BrowseRecordsFeedFragment());
        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        vp.setOffscreenPageLimit(1);
        // Uses the child fragment manager because the pages live inside this fragment.
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));


    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_village_record;
    }

    /**
     * Serves pages straight from the fragments list, so the number and order of pages follow that
     * list.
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
