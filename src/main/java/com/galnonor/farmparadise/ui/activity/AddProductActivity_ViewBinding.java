/*
 * Binds the add-product screen's views to fields of an AddProductActivity and sends clicks on ten
 * views to its single onClick method, then undoes both on unbind. The constructor first lets the
 * base binding run. It then looks each view up by id in the source view, failing if a view is
 * missing or of the wrong type, and stores it on the target. For each clickable view it also keeps
 * a private reference so the listener can be removed later. unbind works only once: it clears the
 * target's fields and listeners, then hands over to the base class.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class AddProductActivity_ViewBinding extends BaseListModuleActivity_ViewBinding {
  /**
   * Activity whose fields are filled here; unbind sets this to null, and that is how a second
   * unbind is detected.
   */
  private AddProductActivity target;

  /**
   * Each of these view fields keeps one clicked view so unbind can detach its listener; three of
   * them (btn_next, img_delete, ll_product_type) have no matching activity field and are reachable
   * only through these references.
   */
  private View view7f0a0171;

  private View view7f0a0167;

  private View view7f0a01cd;

  private View view7f0a01b1;

  private View view7f0a01b3;

  private View view7f0a01b2;

  private View view7f0a03f4;

  private View view7f0a0094;

  private View view7f0a01af;

  private View view7f0a0223;

  public AddProductActivity_ViewBinding(AddProductActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
    // The base binding runs first and binds the list views its own class owns before this class
    // adds the screen-specific ones.
    super(target, source);

    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtSinglePrice = Utils.findRequiredViewAsType(source, R.id.edt_single_price, "field 'edtSinglePrice'", EditText.class);
    target.edtGroupPrice = Utils.findRequiredViewAsType(source, R.id.edt_group_price, "field 'edtGroupPrice'", EditText.class);
    target.edtGroupCount = Utils.findRequiredViewAsType(source, R.id.edt_group_count, "field 'edtGroupCount'", EditText.class);
    // The description string only appears in the exception message when the id is absent; because
    // this view is both a field and a click target, it is found once and then cast, rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.fl_no_video, "field 'flNoVideo' and method 'onClick'");
    target.flNoVideo = Utils.castView(view, R.id.fl_no_video, "field 'flNoVideo'", FrameLayout.class);
    view7f0a0171 = view;
    // DebouncingOnClickListener ignores further clicks until the main looper has run again after
    // one is handled, so a quick double tap calls onClick once; every listener forwards to the
    // same method, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_has_video, "field 'flHasVideo' and method 'onClick'");
    target.flHasVideo = Utils.castView(view, R.id.fl_has_video, "field 'flHasVideo'", FrameLayout.class);
    view7f0a0167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onClick'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    view7f0a01cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_detail, "field 'imgDetail' and method 'onClick'");
    target.imgDetail = Utils.castView(view, R.id.img_detail, "field 'imgDetail'", ImageView.class);
    view7f0a01b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_detail_delete, "field 'imgDetailDelete' and method 'onClick'");
    target.imgDetailDelete = Utils.castView(view, R.id.img_detail_delete, "field 'imgDetailDelete'", ImageView.class);
    view7f0a01b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_detail_add, "field 'imgDetailAdd' and method 'onClick'");
    target.imgDetailAdd = Utils.castView(view, R.id.img_detail_add, "field 'imgDetailAdd'", ImageView.class);
    view7f0a01b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product_type, "field 'tvProductType' and method 'onClick'");
    target.tvProductType = Utils.castView(view, R.id.tv_product_type, "field 'tvProductType'", TextView.class);
    view7f0a03f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Input fields with no click handling are looked up and cast in one step.
    target.edtCount = Utils.findRequiredViewAsType(source, R.id.edt_count, "field 'edtCount'", EditText.class);
    target.edtSpecification = Utils.findRequiredViewAsType(source, R.id.edt_specification, "field 'edtSpecification'", EditText.class);
    // btn_next, img_delete and ll_product_type are bound only for clicks; the activity holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onClick'");
    view7f0a01af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_product_type, "method 'onClick'");
    view7f0a0223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddProductActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on its views once the layout is torn down.
    target.titleLayout = null;
    target.edtName = null;
    target.edtSinglePrice = null;
    target.edtGroupPrice = null;
    target.edtGroupCount = null;
    target.flNoVideo = null;
    target.flHasVideo = null;
    target.imgVideo = null;
    target.imgDetail = null;
    target.imgDetailDelete = null;
    target.imgDetailAdd = null;
    target.tvProductType = null;
    target.edtCount = null;
    target.edtSpecification = null;

    // Removing each listener also removes the anonymous listener object that still references the
    // activity.
    view7f0a0171.setOnClickListener(null);
    view7f0a0171 = null;
    view7f0a0167.setOnClickListener(null);
    view7f0a0167 = null;
    view7f0a01cd.setOnClickListener(null);
    view7f0a01cd = null;
    view7f0a01b1.setOnClickListener(null);
    view7f0a01b1 = null;
    view7f0a01b3.setOnClickListener(null);
    view7f0a01b3 = null;
    view7f0a01b2.setOnClickListener(null);
    view7f0a01b2 = null;
    view7f0a03f4.setOnClickListener(null);
    view7f0a03f4 = null;
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
    view7f0a01af.setOnClickListener(null);
    view7f0a01af = null;
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;

    // Base bindings are released last, after this class has dropped its own references.
    super.unbind();
  }
}
