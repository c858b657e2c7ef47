/*
 * Connects the trade message screen's title bar field to the tl_layout view on top of the
 * inherited list bindings, and undoes it when unbind runs.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/**
 * Binds the title bar on top of the bindings made by BaseListModuleRefreshActivity_ViewBinding.
 */
public class MessageTransActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private MessageTransActivity target;

  public MessageTransActivity_ViewBinding(MessageTransActivity target) {
    // This form looks views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MessageTransActivity_ViewBinding(MessageTransActivity target, View source) {
    super(target, source);
    this.target = target;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    MessageTransActivity target = this.target;
    // Guards against a repeated unbind: the target reference is dropped first, so only one call
    // can clear the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleLayout = null;
    super.unbind();
  }
}
