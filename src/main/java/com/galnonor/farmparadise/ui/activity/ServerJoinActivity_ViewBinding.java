/*
 * Binds ServerJoinActivity's annotated fields to views found under a source view and routes clicks
 * on the picture, the delete icon and the next button to its onClick method. unbind reverses both
 * steps. The three clickable views are kept in their own fields so that unbind can remove their
 * listeners after it has nulled the target's fields.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class ServerJoinActivity_ViewBinding implements Unbinder {
  private ServerJoinActivity target;

  private View imgPictureView;
  private View imgDeleteView;
  private View btnNextView;

  /**
   * Uses the activity window's decor view as the search root. Every id must exist in the inflated
   * layout, since the required-view lookups fail with an exception naming the field when one is
   * missing.
   */
  public ServerJoinActivity_ViewBinding(ServerJoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerJoinActivity_ViewBinding(final ServerJoinActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.nsvLayout = Utils.findRequiredViewAsType(source, R.id.nsv_layout, "field 'nsvLayout'", NestedScrollView.class);
    // Clickable views are first found as plain Views, so the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'imgPicture' and method 'onClick'");
    target.imgPicture = Utils.castView(view, R.id.img_picture, "field 'imgPicture'", ImageView.class);
    imgPictureView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled. It then passes the clicked view to the activity's onClick, where the
    // view's id selects the case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtUser = Utils.findRequiredViewAsType(source, R.id.edt_user, "field 'edtUser'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Can run only once: a second call throws because target is already null. Clearing the target
   * first and then every field and listener lets go of the activity's views.
   */
  @Override
  public void unbind() {
    ServerJoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.nsvLayout = null;
    target.imgPicture = null;
    target.imgDelete = null;
    target.edtName = null;
    target.edtUser = null;
    target.edtPhone = null;
    target.edtEmail = null;
    target.edtAddress = null;
    target.btnNext = null;

    imgPictureView.setOnClickListener(null);
    imgPictureView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
