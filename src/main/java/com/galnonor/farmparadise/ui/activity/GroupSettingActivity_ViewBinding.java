/*
 * Wires GroupSettingActivity's views after the parent list-refresh binding has bound its own. Four
 * views are stored into the activity's fields, and the request, name, avatar, exit, share and
 * report views get debounced click listeners that all call the activity's single onClick, which
 * tells them apart by id. Each clickable view is also kept here, so unbind can detach its listener
 * after nulling the activity's fields and before the parent unbinds.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class GroupSettingActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupSettingActivity target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewFlRequest;

  private View viewFlName;

  private View viewFlAvatar;

  private View viewBtnExit;

  private View viewBtnShare;

  private View viewFlJubao;

  @UiThread
  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvRequest = Utils.findRequiredViewAsType(source, R.id.tv_request, "field 'tvRequest'", TextView.class);
    View view;
    // The join-request entry is both a field and a click target, so it is found once, cast into
    // the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.fl_request, "field 'flRequest' and method 'onClick'");
    target.flRequest = Utils.castView(view, R.id.fl_request, "field 'flRequest'", FrameLayout.class);
    viewFlRequest = view;
    // The debouncing listener drops a tap that comes while an earlier debounced tap is still
    // pending, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no field; they are looked up only to attach a click handler.
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'onClick'");
    viewFlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_avatar, "method 'onClick'");
    viewFlAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
    viewBtnExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_jubao, "method 'onClick'");
    viewFlJubao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupSettingActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tvName = null;
    target.imgAvatar = null;
    target.tvRequest = null;
    target.flRequest = null;

    // Each listener holds the activity, so listeners are detached before the stored views are
    // dropped.
    viewFlRequest.setOnClickListener(null);
    viewFlRequest = null;
    viewFlName.setOnClickListener(null);
    viewFlName = null;
    viewFlAvatar.setOnClickListener(null);
    viewFlAvatar = null;
    viewBtnExit.setOnClickListener(null);
    viewBtnExit = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewFlJubao.setOnClickListener(null);
    viewFlJubao = null;

    // The parent unbinds last, releasing the views it bound.
    super.unbind();
  }
}
