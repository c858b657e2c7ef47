/*
 * Connects GroupCreateActivity to its layout: after the base binding, titleLayout is found in the
 * given root, and btn_next is wired to the activity's onClick through a DebouncingOnClickListener,
 * which drops quick repeat clicks. unbind clears the field, detaches the click listener and
 * releases the button, then lets the base class unbind.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class GroupCreateActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupCreateActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View btnNextView;

  public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupCreateActivity_ViewBinding(final GroupCreateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    // Debouncing ignores a second click right after the first, which keeps one tap from queueing
    // createGroup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GroupCreateActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // Detaching the listener ensures a late click cannot reach the activity after unbinding.
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
