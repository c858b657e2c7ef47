/*
 * Connects SetWalletPasswordActivity's annotated fields to views looked up by id in a source view,
 * and routes clicks on tv_getcode and btn_next to its onClick. The one-argument constructor uses
 * the window's decor view as the source. Each lookup fails at once if the id is missing or has the
 * wrong type, and the error names the field. unbind clears the fields and both listeners, and it
 * throws when called a second time.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class SetWalletPasswordActivity_ViewBinding implements Unbinder {
  private SetWalletPasswordActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View viewGetcode;

  private View viewNext;

  public SetWalletPasswordActivity_ViewBinding(SetWalletPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetWalletPasswordActivity_ViewBinding(final SetWalletPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
    target.edtPwd2 = Utils.findRequiredViewAsType(source, R.id.edt_pwd2, "field 'edtPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    viewGetcode = view;
    // The debouncing listener drops clicks that arrive too soon after one already being handled,
    // which limits double requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetWalletPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.titleLayout = null;
    target.edtPwd = null;
    target.edtPwd2 = null;
    target.tvGetcode = null;
    target.edtCode = null;

    // Removing the listeners stops them from holding the activity after unbinding.
    viewGetcode.setOnClickListener(null);
    viewGetcode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
