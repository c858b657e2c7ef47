/*
 * Shows three record lists as tabs over a ViewPager, built the first time the fragment becomes
 * visible. Two pages are TransRecordFragment, differing only in the "type" argument (1 for the
 * first page, 0 for the third), and the middle page is WithdrawRecordFragment. The titles array
 * and the fragments list are read by the same index, so their order must match.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;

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

public class MessageMoneyFragment extends BaseModuleFragment {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index-aligned with fragments: getPageTitle reads titles[position] for the page at
     * fragments[position].
     */
    private String[] titles = {"充值记录", "提现记录", "消费记录"};

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_money;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // All page setup happens here, so the pages exist only after the first visit; calling it
        // again would add a second set of fragments.
        titleLayout.setTitle("钱包明细");

        initViews();
    }

    private void initViews() {
        TransRecordFragment fragment1 = new TransRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);

        WithdrawRecordFragment fragment2 = new WithdrawRecordFragment();
        fragment2.setArguments(new Bundle());
        fragments.add(fragment2);

        TransRecordFragment fragment3 = new TransRecordFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 0);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        // Tabs are added by hand before setupWithViewPager links the TabLayout to the pager, and
        // before the adapter is set.
        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild any page.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    /**
     * Serves pages straight from the fragments list built in initViews, so it must be created
     * after that list is filled.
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
