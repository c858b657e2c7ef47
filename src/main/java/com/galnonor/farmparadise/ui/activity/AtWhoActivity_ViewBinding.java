/*
 * Binds AtWhoActivity's title bar and search box by id after the base refresh-list binding has
 * run, and sets no click listeners. unbind clears both fields, works only once, and then lets the
 * base class release its own views.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class AtWhoActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private AtWhoActivity target;

  public AtWhoActivity_ViewBinding(AtWhoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtWhoActivity_ViewBinding(AtWhoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    AtWhoActivity target = this.target;
    // A second call throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.edtSearch = null;

    super.unbind();
  }
}
