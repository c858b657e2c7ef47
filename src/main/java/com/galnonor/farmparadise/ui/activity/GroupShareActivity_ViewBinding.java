/*
 * Binds GroupShareActivity's avatar, name and QR image fields from its layout, and gives the next
 * button a debounced listener that calls the activity's onClick. unbind nulls the fields and
 * detaches that listener.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

/**
 * Implements Unbinder directly, with no parent binding, so unbind ends without a super call.
 */
public class GroupShareActivity_ViewBinding implements Unbinder {
  private GroupShareActivity target;

  private View viewBtnNext;

  @UiThread
  public GroupShareActivity_ViewBinding(GroupShareActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupShareActivity_ViewBinding(final GroupShareActivity target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_group_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupShareActivity target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvGroupName = null;
    target.imgQrcode = null;

    // The listener holds the activity, so it is removed before the stored button is dropped.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
