/*
 * Shows a titled screen with two tabs of the logged-in user's records, one for text and one for
 * video. On first visibility it sets the title and builds both child list fragments with the same
 * user-id Bundle. It then fills the fragments list and links a TabLayout to a ViewPager, whose
 * adapter reads the fragments list and the titles array by position.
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
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyVillageRecordFragment extends BaseModuleFragment {


    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;


    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;


    /**
     * Parallel to titles: index 0 is the text list and index 1 is the video list. Both must keep
     * the same length.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"图文介绍", "影像介绍"};


    @Override
    protected void onFragmentFirstVisible() {

        titleLayout.setTitle("我的动态");

        initViews();
    }

    private void initViews() {
        Bundle bundle = new Bundle();
        // Both children share this one Bundle, keyed "userid", holding the logged-in user's id.
        bundle.putLong("userid", LoginUserManager.getInstance().getLoginUser().getUserId());


        UserVillageRecordTextListFragment t1 = new UserVillageRecordTextListFragment();
        t1.setArguments(bundle);

        UserVillageRecordVideoListFragment t2 = new UserVillageRecordVideoListFragment();
        t2.setArguments(bundle);
        fragments.add(t1);
        fragments.add(t2);



        // Once the adapter is set, the linked TabLayout takes its labels from getPageTitle, which
        // returns these same strings.
        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        // With only two pages, a limit of 2 keeps both child fragments alive while the user
        // switches tabs.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_village_record;
    }




    /**
     * getCount follows fragments while getPageTitle indexes titles, so adding a page to one list
     * but not the other breaks paging.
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
