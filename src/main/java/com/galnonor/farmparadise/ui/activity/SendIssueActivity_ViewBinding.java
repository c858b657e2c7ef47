/*
 * Wires SendIssueActivity to its layout after the base class has bound its own views. Six views
 * are looked up as required and assigned to the activity's fields. Next, remind and product-link
 * clicks all go to the activity's onClick through debouncing listeners. unbind nulls those fields,
 * detaches the three listeners and then lets the base class release its bindings; calling it twice
 * throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class SendIssueActivity_ViewBinding extends BaseListModuleActivity_ViewBinding {
  private SendIssueActivity target;

  private View btnNextView;
  private View llAtWhoView;
  private View flLinkView;

  public SendIssueActivity_ViewBinding(SendIssueActivity target) {
    // The window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SendIssueActivity_ViewBinding(final SendIssueActivity target, View source) {
    // The base binding runs first, so the base class's views are set before this screen's own.
    super(target, source);

    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvAtName = Utils.findRequiredViewAsType(source, R.id.tv_at_name, "field 'tvAtName'", TextView.class);
    View view;
    // A required lookup fails at once if the layout lacks the id, instead of leaving a null view
    // to fail on click.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_at_who, "method 'onClick'");
    llAtWhoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_link, "method 'onClick'");
    flLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SendIssueActivity target = this.target;
    // The target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.edtContent = null;
    target.tvLocation = null;
    target.llLocation = null;
    target.tvProductName = null;
    target.tvAtName = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llAtWhoView.setOnClickListener(null);
    llAtWhoView = null;
    flLinkView.setOnClickListener(null);
    flLinkView = null;

    // The base bindings are released last, after this class has cleared its own fields.
    super.unbind();
  }
}
