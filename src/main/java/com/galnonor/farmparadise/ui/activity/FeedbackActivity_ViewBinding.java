/*
 * Connects FeedbackActivity's title, content and phone fields and wires the btn_next click to its
 * onClick method. The parent binding runs first and binds the base list activity's own views.
 * unbind() reverses the steps in the opposite order: it clears this class's fields and click
 * listener, then lets the parent release its part.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class FeedbackActivity_ViewBinding extends BaseListModuleActivity_ViewBinding {
  private FeedbackActivity target;

  /**
   * The button is kept here so unbind() can remove its listener after target has been cleared.
   */
  private View btnNextView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one quick double tap does not
    // start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind() call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.edtContent = null;
    target.edtPhone = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;

    // Runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
