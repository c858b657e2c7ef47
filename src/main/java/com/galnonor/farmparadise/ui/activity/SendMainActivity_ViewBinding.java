/*
 * Connects SendMainActivity's four tappable images to its onClick method. It implements Unbinder
 * directly, with no base binding and no field injection. Each view is looked up as required and
 * given a debouncing listener that forwards the click. unbind detaches all four listeners and
 * drops the view references; a second call throws because the target is already null.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class SendMainActivity_ViewBinding implements Unbinder {
  private SendMainActivity target;

  private View imgSend1View;
  private View imgSend2View;
  private View imgSend3View;
  private View imgCloseView;

  public SendMainActivity_ViewBinding(SendMainActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SendMainActivity_ViewBinding(final SendMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id, so a missing button shows up
    // when the screen opens rather than on a tap.
    view = Utils.findRequiredView(source, R.id.img_send_1, "method 'onClick'");
    imgSend1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send_2, "method 'onClick'");
    imgSend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send_3, "method 'onClick'");
    imgSend3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The null target marks a binding that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is detached before its reference is dropped, so the views no longer call back
    // into the activity.
    imgSend1View.setOnClickListener(null);
    imgSend1View = null;
    imgSend2View.setOnClickListener(null);
    imgSend2View = null;
    imgSend3View.setOnClickListener(null);
    imgSend3View = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
