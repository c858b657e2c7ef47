/*
 * Binds UserDetailFragment's views. The constructor finds each id in the root view, casts it into
 * the matching field, and wires img_back, tv_follow and tv_chat to the fragment's single onClick
 * through debouncing listeners. unbind undoes this: it clears every field, detaches the three
 * listeners, and may run only once for each binding.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class UserDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that this binding has already been
   * cleared.
   */
  private UserDetailFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. tv_chat has no field
   * in the fragment, so this is its only reference.
   */
  private View viewImgBack;

  private View viewTvFollow;

  private View viewTvChat;

  public UserDetailFragment_ViewBinding(final UserDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
    // the id is missing from the layout or the view is the wrong type.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.colltoolbar, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tl_toolbar, "field 'toolbar'", Toolbar.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    View view;
    // img_back needs both a field and a click handler, so the view is found once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // Butter Knife's debouncing listener drops further clicks until the current one has been
    // handled, then forwards the view to the fragment's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewTvFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_chat is bound only for its click, so there is no cast and no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
    viewTvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserDetailFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.appBar = null;
    target.tvTitle = null;
    target.tl = null;
    target.vp = null;
    target.toolbar = null;
    target.llMenu = null;
    target.imgBack = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvSign = null;
    target.tvLevel = null;
    target.tvFollowCount = null;
    target.tvFansCount = null;
    target.tvFollow = null;

    // The listeners are detached as well, so the views no longer hold a reference back to the
    // fragment.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvFollow.setOnClickListener(null);
    viewTvFollow = null;
    viewTvChat.setOnClickListener(null);
    viewTvChat = null;
  }
}
