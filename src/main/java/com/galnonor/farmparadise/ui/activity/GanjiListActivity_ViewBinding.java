/*
 * Connects GanjiListActivity's title bar and add button to the views of its layout. The parent
 * binding runs first and binds the refresh list's own views. unbind() clears these two fields,
 * then lets the parent release its part.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class GanjiListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GanjiListActivity target;

  public GanjiListActivity_ViewBinding(GanjiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GanjiListActivity_ViewBinding(GanjiListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
  }

  @Override
  public void unbind() {
    GanjiListActivity target = this.target;
    // A second unbind() call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tv_add = null;

    super.unbind();
  }
}
