/*
 * Search screen with a history grid and three result tabs in a ViewPager. Submitting a query saves
 * it to LoginUserManager's history, swaps the history panel for the result panel and passes the
 * same text to all three child list fragments. Emptying the field or clearing history shows the
 * history panel again. The pager adapter keeps the child fragment fields pointing at the instances
 * the fragment manager actually attaches.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleFragment;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.ui.adapter.SearchAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SearchFragment extends BaseModuleFragment {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.ll_search_result)
    LinearLayout llSearchResult;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;

    SearchAdapter searchAdapter;
    @BindView(R.id.edt_search)
    EditText edtSearch;

    /**
     * The order must match titles and the position switch in instantiateItem: village, product,
     * user.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"村庄", "商品", "用户"};
    /**
     * Prebuilt instances. instantiateItem may replace them with restored ones, and search() always
     * calls whatever these fields hold.
     */
    SearchVillageListFragment searchVillageListFragment = new SearchVillageListFragment();
    SearchProductListFragment searchProductListFragment = new SearchProductListFragment();
    SearchUserListFragment searchUserListFragment = new SearchUserListFragment();

    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onFragmentFirstVisible() {
        titleLayout.setTitle("搜索");
        initViews();
    }

    private void initViews() {
        fragments.add(searchVillageListFragment);
        fragments.add(searchProductListFragment);
        fragments.add(searchUserListFragment);

        for (int i = 0; i < titles.length; i++) {
            tl.addTab(tl.newTab().setText(titles[i]));
        }
        tl.setupWithViewPager(vp);
        // A limit equal to the page count (3) keeps every result page alive, so each one can
        // receive search() while the user is on another tab.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search. Other actions return false and
                // are left to default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty field switches back to history. Child fragments keep their last
                // results.
                if (editable.length() == 0) {
                    llHistory.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                }
            }
        });

        searchAdapter = new SearchAdapter();
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping a history entry fills the field and runs search(), which saves that
                // entry again.
                edtSearch.setText((String) adapter.getData().get(position));
                search();
            }
        });
        // Five spans stacked vertically, so short history entries wrap into rows.
        rvHistory.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        rvHistory.setAdapter(searchAdapter);
        searchAdapter.setNewInstance(LoginUserManager.getInstance().getHistory());
    }

    @OnClick({R.id.tv_search, R.id.img_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clean:
                // Clears the stored history as well as the adapter.
                LoginUserManager.getInstance().clearHistory();
                searchAdapter.setNewInstance(new ArrayList<>());
                llHistory.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        // An empty or blank-free empty query returns before anything is saved or shown.
        if (TextUtils.isEmpty(edtSearch.getText().toString())) return;
        LoginUserManager.getInstance().saveHistory(edtSearch.getText().toString());
        // History is reloaded from LoginUserManager after saving, so the grid shows the list as
        // stored.
        searchAdapter.setNewInstance(LoginUserManager.getInstance().getHistory());
        llHistory.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.VISIBLE);
        // Each child decides for itself whether it can request yet. SearchProductListFragment, for
        // example, only stores the key until its adapter exists.
        searchVillageListFragment.search(edtSearch.getText().toString());
        searchProductListFragment.search(edtSearch.getText().toString());
        searchUserListFragment.search(edtSearch.getText().toString());
    }

    /**
     * Hands out the prebuilt fragments instead of creating new ones; pages restored by the
     * fragment manager replace them so search() reaches the attached instances.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position. The fragment manager calls this only
            // when it has no fragment for that page already.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The result is either a fragment already held by the fragment manager or the one from
            // getItem. The casts rely on positions 0, 1 and 2 holding village, product and user
            // fragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    searchVillageListFragment = (SearchVillageListFragment) fragment;
                    break;
                case 1:
                    searchProductListFragment = (SearchProductListFragment) fragment;
                    break;
                case 2:
                    searchUserListFragment = (SearchUserListFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three, so three tabs and three pages.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from titles by the same index as the fragments list.
            return titles[position];
        }
    }
}
