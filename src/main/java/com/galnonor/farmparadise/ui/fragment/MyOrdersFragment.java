/*
 * Hosts five order tabs in a ViewPager, each an MyOrderBaseFragment fixed to one status type. On
 * first visibility it sets the title, builds the five child fragments in tab order, adds tabs with
 * the matching titles and attaches the pager. The fragments list and titles array share positions,
 * so index i in one pairs with index i in the other.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MyOrdersFragment extends BaseModuleFragment {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_village_record;
    }

    /**
     * Filled once in initViews; the pager adapter serves its items by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The order here must match the order in which fragments are added, so titles[0] labels the
     * TYPE_ALL tab.
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};

    @Override
    protected void onFragmentFirstVisible() {
        titleLayout.setTitle("我的订单");
        initViews();
    }

    private void initViews() {
        // Each child receives its type through setArguments, which MyOrderBaseFragment reads
        // immediately.
        MyOrderBaseFragment myOrderBaseFragment01 = new MyOrderBaseFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putInt("type", MyOrderBaseFragment.TYPE_ALL);
        myOrderBaseFragment01.setArguments(bundle01);
        fragments.add(myOrderBaseFragment01);

        MyOrderBaseFragment myOrderBaseFragment02 = new MyOrderBaseFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putInt("type", MyOrderBaseFragment.TYPE_WAIT_PAY);
        myOrderBaseFragment02.setArguments(bundle02);
        fragments.add(myOrderBaseFragment02);

        MyOrderBaseFragment myOrderBaseFragment03 = new MyOrderBaseFragment();
        Bundle bundle03 = new Bundle();
        bundle03.putInt("type", MyOrderBaseFragment.TYPE_WAIT_SEND);
        myOrderBaseFragment03.setArguments(bundle03);
        fragments.add(myOrderBaseFragment03);

        MyOrderBaseFragment myOrderBaseFragment04 = new MyOrderBaseFragment();
        Bundle bundle04 = new Bundle();
        bundle04.putInt("type", MyOrderBaseFragment.TYPE_WAIT_TAKE_OVER);
        myOrderBaseFragment04.setArguments(bundle04);
        fragments.add(myOrderBaseFragment04);

        MyOrderBaseFragment myOrderBaseFragment05 = new MyOrderBaseFragment();
        Bundle bundle05 = new Bundle();
        bundle05.putInt("type", MyOrderBaseFragment.TYPE_APPRAISE);
        myOrderBaseFragment05.setArguments(bundle05);
        fragments.add(myOrderBaseFragment05);

        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        // The pager adapter also supplies these titles through getPageTitle.
        tl.setupWithViewPager(vp);
        // With five pages and a limit of 5, every tab stays alive once created, so each one keeps
        // its loaded list when the user switches away.
        vp.setOffscreenPageLimit(5);
        // The child fragment manager is used because the pages are nested inside this fragment.
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    /**
     * Serves the prebuilt fragments and titles by index; getCount follows the fragments list, so
     * titles needs at least as many entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
