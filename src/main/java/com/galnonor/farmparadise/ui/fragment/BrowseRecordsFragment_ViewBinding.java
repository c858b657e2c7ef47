/*
 * ButterKnife binding for BrowseRecordsFragment. The constructor looks up the title, tab and pager
 * views by id and assigns them to the fragment's fields, failing if any view is missing. unbind
 * clears those fields and the target, and a second call throws IllegalStateException.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.android.material.tabs.TabLayout;

public class BrowseRecordsFragment_ViewBinding implements Unbinder {
  private BrowseRecordsFragment target;

  public BrowseRecordsFragment_ViewBinding(BrowseRecordsFragment target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BrowseRecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tl = null;
    target.vp = null;
  }
}
