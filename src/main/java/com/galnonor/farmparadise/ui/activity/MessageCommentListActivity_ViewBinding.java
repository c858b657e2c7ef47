/*
 * Binds the TitleLayout of MessageCommentListActivity and later releases it, on top of the
 * bindings set up by the base list activity's binding class.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class MessageCommentListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private MessageCommentListActivity target;

  public MessageCommentListActivity_ViewBinding(MessageCommentListActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCommentListActivity_ViewBinding(MessageCommentListActivity target, View source) {
    super(target, source);

    this.target = target;
    // Throws if the layout has no TitleLayout with id tl_layout, and names the field in the
    // message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    MessageCommentListActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
