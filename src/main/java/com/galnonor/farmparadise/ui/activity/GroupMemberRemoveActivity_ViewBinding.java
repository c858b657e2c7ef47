/*
 * Looks up the title bar of GroupMemberRemoveActivity inside the given root view and writes it
 * into the activity's field, after the parent binding has bound its own views. unbind clears that
 * field, then lets the parent release its bindings.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout3;

public class GroupMemberRemoveActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupMemberRemoveActivity target;

  @UiThread
  public GroupMemberRemoveActivity_ViewBinding(GroupMemberRemoveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberRemoveActivity_ViewBinding(GroupMemberRemoveActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout3.class);
  }

  @Override
  public void unbind() {
    GroupMemberRemoveActivity target = this.target;
    // A second unbind fails fast here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
