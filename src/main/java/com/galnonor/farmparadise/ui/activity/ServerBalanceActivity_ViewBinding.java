/*
 * Wires ServerBalanceActivity's four amount TextViews and its title back click to views under a
 * root view, which is the window's decor view when no root is given. unbind clears those fields
 * and detaches the click listener, and it throws if called a second time.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class ServerBalanceActivity_ViewBinding implements Unbinder {
  private ServerBalanceActivity target;

  /**
   * Holds the title_back view so that unbind can remove its click listener.
   */
  private View view7f0a0365;

  public ServerBalanceActivity_ViewBinding(ServerBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerBalanceActivity_ViewBinding(ServerBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvTotalIn = Utils.findRequiredViewAsType(source, R.id.tv_total_in, "field 'tvTotalIn'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvFreeze = Utils.findRequiredViewAsType(source, R.id.tv_freeze, "field 'tvFreeze'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0a0365 = view;
    // Clicks on title_back are debounced before being forwarded to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServerBalanceActivity target = this.target;
    // Guards against a second unbind, whose target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.tvTotalIn = null;
    target.tvWithdraw = null;
    target.tvFreeze = null;

    view7f0a0365.setOnClickListener(null);
    view7f0a0365 = null;
  }
}
