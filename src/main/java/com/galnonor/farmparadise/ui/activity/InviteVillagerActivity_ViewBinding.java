/*
 * Butter Knife view binding for InviteVillagerActivity. The constructor looks up the title layout
 * and wires tv_share and tv_invite to target.onClick through DebouncingOnClickListener. unbind
 * undoes each step, clearing the listeners and references before the base binding is unbound.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class InviteVillagerActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private InviteVillagerActivity target;

  private View viewTvInvite;

  private View viewTvShare;

  public InviteVillagerActivity_ViewBinding(InviteVillagerActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public InviteVillagerActivity_ViewBinding(final InviteVillagerActivity target, View source) {
    // The base binding runs first, so the inherited list views are bound before this class's own
    // views.
    super(target, source);

    this.target = target;

    View view;
    // Throws if tl_layout is missing or not a TitleLayout; the quoted text names the field in that
    // error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onClick'");
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    final InviteVillagerActivity target = this.target;
    // A second unbind fails here instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;

    // The base bindings are released last, after this class's own bindings.
    super.unbind();
  }
}
