package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/**
 * Extends the base list binding with the title bar, so the base views are bound first and then
 * titleLayout. unbind clears titleLayout and then lets the base binding release its own views.
 */
public class MessageAtMeListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private MessageAtMeListActivity target;

  @UiThread
  public MessageAtMeListActivity_ViewBinding(MessageAtMeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageAtMeListActivity_ViewBinding(MessageAtMeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    MessageAtMeListActivity target = this.target;
    // A second unbind throws, because the first one nulls the stored activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
