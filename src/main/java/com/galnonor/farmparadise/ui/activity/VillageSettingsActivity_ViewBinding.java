/*
 * Binds the settings screen for ButterKnife. It attaches a debounced click listener to each of the
 * four menu rows, using the same ids listed in the activity's @OnClick annotation. Because there
 * is no base binding, it does all of its own cleanup.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/**
 * Only the title has a field. The other four views are bound just for clicks, all routed to
 * target.onClick.
 */
public class VillageSettingsActivity_ViewBinding implements Unbinder {
  private VillageSettingsActivity target;

  private View view7f0a015f;

  private View view7f0a017a;

  private View view7f0a0179;

  private View view7f0a02f4;

  public VillageSettingsActivity_ViewBinding(VillageSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches source. A missing row throws during construction with a message naming
   * onClick, so the layout ids and the annotation ids must stay in step.
   */
  public VillageSettingsActivity_ViewBinding(final VillageSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_baseinfo, "method 'onClick'");
    view7f0a015f = view;
    // The debounced listener suppresses rapid repeated taps before forwarding the row to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_villager_manager, "method 'onClick'");
    view7f0a017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_village_record, "method 'onClick'");
    view7f0a0179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_invite_villager, "method 'onClick'");
    view7f0a02f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VillageSettingsActivity target = this.target;
    // A null target means unbind already ran; the exception keeps the listener fields, which are
    // already null, from being dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // Each of the four stored row views has its listener removed before its reference is dropped.
    view7f0a015f.setOnClickListener(null);
    view7f0a015f = null;
    view7f0a017a.setOnClickListener(null);
    view7f0a017a = null;
    view7f0a0179.setOnClickListener(null);
    view7f0a0179 = null;
    view7f0a02f4.setOnClickListener(null);
    view7f0a02f4 = null;
  }
}
