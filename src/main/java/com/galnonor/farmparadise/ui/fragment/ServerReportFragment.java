/*
 * Hosts the income report screen: three ServerReportBaseFragment pages in a tabbed ViewPager, with
 * three summary figures above them. initViews builds the pages once, on first visibility, and
 * gives each its window through the "type" argument. MyPagerAdapter serves the pages from the
 * fragments list, with titles taken from titles at the same index. Each time the screen becomes
 * visible the summary figures are fetched again, and the back control finishes the host activity.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleFragment;
import com.galnonor.farmparadise.service.entity.Money;
import com.galnonor.farmparadise.service.manager.ReportRequestManager;
import com.galnonor.farmparadise.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ServerReportFragment extends BaseModuleFragment {

    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_total_in)
    TextView tvTotalIn;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_freeze)
    TextView tvFreeze;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index i names fragments.get(i), so this order (yesterday, today, month) must match the order
     * in which initViews adds the pages.
     */
    private String[] titles = {"昨日收益", "今日收益", "本月收益"};

    @Override
    protected void onFragmentFirstVisible() {
        initViews();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Runs on every change to visible, so the figures reload whenever the screen is shown
            // again. Both sums pass null start and end and differ only in the fourth argument: 1
            // fills tvTotalIn and 0 fills tvFreeze.
            ReportRequestManager.with().onSum(getContext(), null, null, 1, 0, new ReportRequestManager.OnTotalListener() {
                @Override
                public void onTotal(String s) {
                    tvTotalIn.setText(StringUtils.numberFormat(s));
                }
            });
            ReportRequestManager.with().loadMoney(getContext(), new ReportRequestManager.OnMoneyLister() {
                @Override
                public void onMoney(Money money) {
                    // A null Money shows "0.0" instead of a formatted amount.
                    if (money != null) {
                        tvWithdraw.setText(StringUtils.numberFormat(money.getWithdrawAmount()));
                    } else {
                        tvWithdraw.setText("0.0");
                    }
                }
            });
            ReportRequestManager.with().onSum(getContext(), null, null, 0, 0, new ReportRequestManager.OnTotalListener() {
                @Override
                public void onTotal(String s) {
                    tvFreeze.setText(StringUtils.numberFormat(s));
                }
            });
        }

    }

    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                // Closes the whole host activity rather than only this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    private void initViews() {
        // Each page gets its own Bundle holding its type, and
        // ServerReportBaseFragment.setArguments reads it at once.
        ServerReportBaseFragment yestodayFragment = new ServerReportBaseFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", ServerReportBaseFragment.TYPE_YESTERDAY);
        yestodayFragment.setArguments(bundle0);
        fragments.add(yestodayFragment);

        ServerReportBaseFragment todadyFragment = new ServerReportBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", ServerReportBaseFragment.TYPE_TODAY);
        todadyFragment.setArguments(bundle);
        fragments.add(todadyFragment);

        ServerReportBaseFragment monthFragment = new ServerReportBaseFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", ServerReportBaseFragment.TYPE_MONTH);
        monthFragment.setArguments(bundle1);
        fragments.add(monthFragment);

        // setupWithViewPager rebuilds the tabs from the pager adapter, so the labels finally shown
        // come from getPageTitle, which reads this same titles array.
        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so no page is
        // destroyed while swiping and each keeps its loaded list.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViews rather than new ones, so each page keeps
            // the arguments set there.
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
    @Override
    public int getLayoutResId() {
        return R.layout.activity_server_report;
    }

}
