/*
 * Butter Knife binding for the join-request screen: it finds tl_layout as a TitleLayout for
 * titleLayout. On unbind it clears that field and then the base binding's views.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class GroupMemberAuditActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupMemberAuditActivity target;

  public GroupMemberAuditActivity_ViewBinding(GroupMemberAuditActivity target) {
    // Uses the window's decor view as the lookup root when no view is passed.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberAuditActivity_ViewBinding(GroupMemberAuditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    GroupMemberAuditActivity target = this.target;
    // The first unbind sets target to null, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    super.unbind();
  }
}
