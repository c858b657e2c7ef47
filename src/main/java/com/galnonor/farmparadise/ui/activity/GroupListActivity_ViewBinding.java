/*
 * Connects GroupListActivity to its layout in the same way: after the base binding, titleLayout is
 * found in the given root, and btn_next is wired to the activity's onClick through a
 * DebouncingOnClickListener that drops quick repeat clicks. unbind clears the field, detaches the
 * click listener and releases the button before calling the base unbind.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class GroupListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private GroupListActivity target;

  /**
   * Held only so that unbind can remove the click listener from the button.
   */
  private View btnNextView;

  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // Searches the whole window's decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // Removing the listener stops clicks from reaching the activity once the bindings are cleared.
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
