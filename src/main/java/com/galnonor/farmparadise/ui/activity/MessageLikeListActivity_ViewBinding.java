/*
 * Binds the TitleLayout of MessageLikeListActivity and clears it on unbind, on top of the base
 * list activity's binding class.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class MessageLikeListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private MessageLikeListActivity target;

  public MessageLikeListActivity_ViewBinding(MessageLikeListActivity target) {
    // The decor view is the root, so every view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MessageLikeListActivity_ViewBinding(MessageLikeListActivity target, View source) {
    super(target, source);

    this.target = target;
    // Throws if tl_layout is missing or is not a TitleLayout; the message names titleLayout.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    MessageLikeListActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
