/*
 * Wires the btn_next button of SelectVillageLocationActivity to its onClick method and binds no
 * view fields. The button is found under the window decor view or a given root and wrapped in a
 * debouncing listener. unbind clears the stored target first, so a second call throws
 * IllegalStateException, then removes the listener and drops the button.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class SelectVillageLocationActivity_ViewBinding implements Unbinder {
  private SelectVillageLocationActivity target;

  private View view7f0a0094;

  public SelectVillageLocationActivity_ViewBinding(SelectVillageLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectVillageLocationActivity_ViewBinding(final SelectVillageLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the "method 'onClick'" description if btn_next is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectVillageLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
  }
}
