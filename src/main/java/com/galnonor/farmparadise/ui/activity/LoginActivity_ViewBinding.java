/*
 * Connects LoginActivity's five view fields to their layout views by id, and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the lookup root.
 * findRequiredViewAsType fails if a view is missing or has the wrong type.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.SlideButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.scLogin = Utils.findRequiredViewAsType(source, R.id.sc_login, "field 'scLogin'", SlideButton.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.tvGetcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target marks an earlier unbind, so calling unbind twice throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scLogin = null;
    target.edtPhone = null;
    target.edtCode = null;
    target.tvGetcode = null;
    target.imgCheck = null;
  }
}
