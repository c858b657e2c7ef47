/*
 * Butter Knife binding for the invite screen, which binds tl_layout as a TitleLayout3 rather than
 * a TitleLayout. On unbind it clears titleLayout before the base binding releases its views.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout3;

public class GroupMemberInviteActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupMemberInviteActivity target;

  public GroupMemberInviteActivity_ViewBinding(GroupMemberInviteActivity target) {
    // The decor view is the lookup root when no view is passed.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberInviteActivity_ViewBinding(GroupMemberInviteActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout3.class);
  }

  @Override
  public void unbind() {
    GroupMemberInviteActivity target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
