/*
 * Binds the detail fragment's views to its fields and sends clicks on six of them to the
 * fragment's onClick; unbind undoes all of this. The constructor lets the parent binding run
 * first, then looks up each view by id. Utils.findRequiredView throws if an id is absent from the
 * layout. All six click listeners are DebouncingOnClickListener instances, which ButterKnife uses
 * to drop a click that arrives while another is still pending. unbind clears the fragment's
 * fields, detaches the listeners and only then calls the parent's unbind.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment_ViewBinding;
import com.valrorex.lawyer.baselibrary.view.banner.BannerView;

public class GoVillageDetailFragment_ViewBinding extends BaseListModuleFragment_ViewBinding {
  /**
   * Held so that unbind can clear the fragment's fields; it is set to null there, and that null
   * marks the binding as already cleared.
   */
  private GoVillageDetailFragment target;

  /**
   * Kept only so that unbind can remove the click listener; the fragment's own field is cleared
   * separately.
   */
  private View tvFollowView;
  private View tvShareView;

  public GoVillageDetailFragment_ViewBinding(final GoVillageDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string appears in the exception message if the view is missing, naming both
    // the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // Every bound view sends its clicks to the same target.onClick, so the fragment must tell them
    // apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVillageName = Utils.findRequiredViewAsType(source, R.id.tv_village_name, "field 'tvVillageName'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvShutdown = Utils.findRequiredViewAsType(source, R.id.tv_shutdown, "field 'tvShutdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views have no field on the fragment and are bound only for clicks; the View
    // reference is still stored so that the listener can be detached later.
    view = Utils.findRequiredView(source, R.id.tv_scenery, "method 'onClick'");
    tvSceneryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onClick'");
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'onClick'");
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoVillageDetailFragment target = this.target;
    // A second unbind call fails here instead of running into the null references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFollow = null;
    target.tvVillageName = null;
    target.bannerView = null;
    target.tvDesc = null;
    target.tvLocation = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvShutdown = null;
    target.tvShare = null;

    // Removing each listener drops the anonymous listener's hold on the fragment, so the views no
    // longer keep the fragment reachable.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvSceneryView.setOnClickListener(null);
    tvSceneryView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;

    // The parent is unbound last, after this class has cleared its own fields and listeners.
    super.unbind();
  }

  /**
   * Declared after unbind but used like the fields above: set in the constructor and cleared in
   * unbind.
   */
  private View tvSceneryView;

  private View imgBackView;

  private View tvRecordView;

  private View tvJoinView;
}
