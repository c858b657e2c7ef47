/*
 * Binds the three views of HomeDynamicActivity into its fields by id and clears them again on
 * unbind. Each lookup throws if the id is absent or the view has another type.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeDynamicActivity_ViewBinding implements Unbinder {
  private HomeDynamicActivity target;

  public HomeDynamicActivity_ViewBinding(HomeDynamicActivity target) {
    // With no root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HomeDynamicActivity_ViewBinding(HomeDynamicActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeDynamicActivity target = this.target;
    // Unbinding works only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
