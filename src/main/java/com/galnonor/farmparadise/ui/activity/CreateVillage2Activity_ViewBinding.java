/*
 * Wires CreateVillage2Activity's name field and background layout from a root view and routes
 * clicks on the next button to its onClick. Clicks pass through DebouncingOnClickListener, which
 * ignores repeat clicks that arrive in quick succession. unbind clears the fields and the click
 * listener, and throws if it is called twice.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class CreateVillage2Activity_ViewBinding implements Unbinder {
  private CreateVillage2Activity target;

  /**
   * Kept so that unbind can detach the click listener from the button and let go of the view.
   */
  private View btnNextView;

  public CreateVillage2Activity_ViewBinding(CreateVillage2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateVillage2Activity_ViewBinding(final CreateVillage2Activity target, View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateVillage2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.llBg = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
