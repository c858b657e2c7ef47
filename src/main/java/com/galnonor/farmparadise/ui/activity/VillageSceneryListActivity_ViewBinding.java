/*
 * Binds the title bar and the release icon of the scenery list into the activity, on top of the
 * list bindings set up by the base class. No click listeners are attached here; the release icon
 * gets its listener from the activity itself. unbind clears these two fields and then lets the
 * base release its own, and it throws if called twice.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class VillageSceneryListActivity_ViewBinding extends BaseListModuleActivity_ViewBinding {
  private VillageSceneryListActivity target;

  public VillageSceneryListActivity_ViewBinding(VillageSceneryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VillageSceneryListActivity_ViewBinding(VillageSceneryListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.iv_release = Utils.findRequiredViewAsType(source, R.id.iv_release, "field 'iv_release'", ImageView.class);
  }

  @Override
  public void unbind() {
    VillageSceneryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.iv_release = null;

    super.unbind();
  }
}
