/*
 * Binds SearchFragment's view fields to views looked up by id in its layout and routes clicks on
 * tv_search and img_clean to SearchFragment.onClick. unbind reverses this by nulling the fields
 * and removing both listeners, and it can be called once per binding.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;
    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewImgClean;
    private View viewTvSearch;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        viewTvSearch = view;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clean, "method 'onClick'");
        viewImgClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind, after target was cleared, throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.edtSearch = null;
        target.llHistory = null;
        target.llSearchResult = null;
        target.rvHistory = null;
        target.tl = null;
        target.vp = null;

        // Removing the listeners drops their references to the fragment, which the anonymous
        // listeners hold.
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
        viewImgClean.setOnClickListener(null);
        viewImgClean = null;
    }
}
