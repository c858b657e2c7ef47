/*
 * Wires SendVideoIssueActivity's annotated view fields and its onClick handler to views found
 * under a root view, and undoes that wiring in unbind. The one-argument constructor uses the
 * window's decor view as the root. Each clickable view is kept in its own field so its listener
 * can be detached later. Each listener forwards to target.onClick through a
 * DebouncingOnClickListener. unbind may run once; a second call throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class SendVideoIssueActivity_ViewBinding implements Unbinder {
  private SendVideoIssueActivity target;

  /**
   * These five fields hold, in declaration order, the fl_no_video, fl_has_video, img_delete,
   * btn_next and img_picture views, so that unbind can remove their listeners.
   */
  private View view7f0a0171;

  private View view7f0a0167;

  private View view7f0a01af;

  private View view7f0a0094;

  private View view7f0a01bf;

  public SendVideoIssueActivity_ViewBinding(SendVideoIssueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendVideoIssueActivity_ViewBinding(SendVideoIssueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted description names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_no_video, "field 'flNoVideo' and method 'onClick'");
    target.flNoVideo = Utils.castView(view, R.id.fl_no_video, "field 'flNoVideo'", FrameLayout.class);
    view7f0a0171 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before they reach
    // onClick.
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
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'imgPictrue' and method 'onClick'");
    target.imgPictrue = Utils.castView(view, R.id.img_picture, "field 'imgPictrue'", ImageView.class);
    view7f0a01bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    // img_delete and btn_next are bound only for clicks and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onClick'");
    view7f0a01af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendVideoIssueActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so it no longer holds the views.
    target.titleLayout = null;
    target.flNoVideo = null;
    target.flHasVideo = null;
    target.imgPictrue = null;
    target.rvTags = null;
    target.edtContent = null;

    // Detaching each listener drops that listener's reference to the activity.
    view7f0a0171.setOnClickListener(null);
    view7f0a0171 = null;
    view7f0a0167.setOnClickListener(null);
    view7f0a0167 = null;
    view7f0a01bf.setOnClickListener(null);
    view7f0a01bf = null;
    view7f0a01af.setOnClickListener(null);
    view7f0a01af = null;
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
  }
}
