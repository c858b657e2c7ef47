/*
 * ButterKnife binding for SettingsActivity, built like the SettingsActivity2 binding. Required
 * views are looked up in source, and each clicked view is stored in a field and given a debounced
 * listener forwarding to SettingsActivity.onClick. unbind detaches them in the same order.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/**
 * Same binding as SettingsActivity2's, plus ll_version, fl_pay_password, fl_certification and
 * fl_opinion, giving thirteen click targets routed to SettingsActivity.onClick.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as cleared.
   */
  private SettingsActivity target;

  private View view7f0a0158;

  private View view7f0a022a;

  private View view7f0a0157;

  private View view7f0a0166;

  private View view7f0a0164;

  private View view7f0a0162;

  private View view7f0a0176;

  private View view7f0a0173;

  private View view7f0a0090;

  private View view7f0a0161;

  private View view7f0a02d7;

  private View view7f0a02d8;

  private View view7f0a02d9;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the activity's decor view as source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // These three assignments fill the bound view fields of SettingsActivity; a missing id or
    // wrong view type throws during construction.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_account_bind, "method 'onClick'");
    view7f0a0158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the SettingsActivity2 binding, ll_version is bound here, so SettingsActivity.onClick
    // receives clicks on it.
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'onClick'");
    view7f0a022a = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled this one.
    // The gate is shared by all thirteen listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_about_us, "method 'onClick'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_feedback, "method 'onClick'");
    view7f0a0166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_exit_home, "method 'onClick'");
    view7f0a0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clean_cache, "method 'onClick'");
    view7f0a0162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_service_agreement, "method 'onClick'");
    view7f0a0176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_privacy_policy, "method 'onClick'");
    view7f0a0173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    view7f0a0090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cancel, "method 'onClick'");
    view7f0a0161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_pay_password, fl_certification and fl_opinion are the three further targets; each is
    // required, so their ids must exist in SettingsActivity's layout.
    view = Utils.findRequiredView(source, R.id.fl_pay_password, "method 'onClick'");
    view7f0a02d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_certification, "method 'onClick'");
    view7f0a02d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_opinion, "method 'onClick'");
    view7f0a02d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target before touching the views, so a second call hits the IllegalStateException
   * below. It then nulls the three bound fields and, for each of the thirteen stored views,
   * removes its listener and drops the reference.
   */
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tvVersion = null;
    target.tvCacheSize = null;

    // Removing each listener stops later clicks from calling onClick on an activity that may
    // already be gone.
    view7f0a0158.setOnClickListener(null);
    view7f0a0158 = null;
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a0166.setOnClickListener(null);
    view7f0a0166 = null;
    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
    view7f0a0162.setOnClickListener(null);
    view7f0a0162 = null;
    view7f0a0176.setOnClickListener(null);
    view7f0a0176 = null;
    view7f0a0173.setOnClickListener(null);
    view7f0a0173 = null;
    view7f0a0090.setOnClickListener(null);
    view7f0a0090 = null;
    view7f0a0161.setOnClickListener(null);
    view7f0a0161 = null;
    view7f0a02d7.setOnClickListener(null);
    view7f0a02d7 = null;
    view7f0a02d8.setOnClickListener(null);
    view7f0a02d8 = null;
    view7f0a02d9.setOnClickListener(null);
    view7f0a02d9 = null;
  }
}
