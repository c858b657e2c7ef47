/*
 * Wires WalletPasswordActivity's title and text fields, plus its click handler, to views found in
 * a source view, and undoes that wiring in unbind. The one-argument constructor uses the window's
 * decor view as the source. The required lookups fail if a view id is missing. The password row's
 * clicks go through a debouncing listener to target.onClick. unbind works once; a second call
 * throws because target has been cleared.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class WalletPasswordActivity_ViewBinding implements Unbinder {
  private WalletPasswordActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View flWalletPassword;

  public WalletPasswordActivity_ViewBinding(WalletPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletPasswordActivity_ViewBinding(final WalletPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_wallet_password, "method 'onClick'");
    flWalletPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tvText = null;

    flWalletPassword.setOnClickListener(null);
    flWalletPassword = null;
  }
}
