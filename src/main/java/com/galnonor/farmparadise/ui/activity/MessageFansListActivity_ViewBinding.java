/*
 * Finds the TitleLayout of MessageFansListActivity and clears it on unbind, on top of the bindings
 * that the base list activity's binding class handles.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class MessageFansListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private MessageFansListActivity target;

  public MessageFansListActivity_ViewBinding(MessageFansListActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MessageFansListActivity_ViewBinding(MessageFansListActivity target, View source) {
    super(target, source);

    this.target = target;
    // Fails with an exception naming titleLayout if no TitleLayout with id tl_layout exists in the
    // layout.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    MessageFansListActivity target = this.target;
    // Guards against unbinding twice; target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
