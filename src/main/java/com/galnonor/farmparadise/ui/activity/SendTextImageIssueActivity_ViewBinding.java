/*
 * Connects the activity's title bar, title field and tag list fields to their views, and sends
 * taps on the next button to its onClick. unbind clears all of these, then the base bindings.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class SendTextImageIssueActivity_ViewBinding extends BaseListModuleActivity_ViewBinding {
  private SendTextImageIssueActivity target;

  private View btnNext;

  public SendTextImageIssueActivity_ViewBinding(SendTextImageIssueActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SendTextImageIssueActivity_ViewBinding(final SendTextImageIssueActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNext = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SendTextImageIssueActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.edtTitle = null;
    target.rvTags = null;

    btnNext.setOnClickListener(null);
    btnNext = null;

    super.unbind();
  }
}
