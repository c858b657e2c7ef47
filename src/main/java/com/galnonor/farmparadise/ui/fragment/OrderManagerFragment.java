/*
 * Order management screen with two tabs, waiting to ship and shipped. On first visibility it sets
 * the title, creates one child list fragment per tab and links a TabLayout to a ViewPager. The
 * pager's adapter reads the fragments list and the titles array by the same index.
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

public class OrderManagerFragment extends BaseModuleFragment {


    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;


    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;


    /**
     * Must stay the same length as titles: index 0 pairs with 待发货 and index 1 with 已发货.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"待发货", "已发货"};


    @Override
    protected void onFragmentFirstVisible() {

        titleLayout.setTitle("订单管理");

        initViews();
    }

    private void initViews() {
        fragments.add(new OrderWaitSendFragment());
        fragments.add(new OrderSendedFragment());




        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        // With two pages, a limit of 4 still just keeps both tabs loaded.
        vp.setOffscreenPageLimit(4);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    @Override
    public int getLayoutResId() {
        // Reuses the village-record layout, so that layout must provide the tl_layout, tl and vp
        // ids bound here.
        return R.layout.fragment_my_village_record;
    }




    /**
     * Page count comes from fragments while page titles come from titles, so the two must match.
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
