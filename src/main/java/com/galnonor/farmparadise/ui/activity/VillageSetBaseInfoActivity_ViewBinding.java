/*
 * Binds the base-info form's views into the activity and sends all six clickable views to its one
 * onClick method, which must branch on view id. It implements Unbinder directly, with no base
 * binding, so it owns every field it sets. Four of the clickable views also get activity fields,
 * while img_delete and btn_next are bound only for their clicks. unbind must be called at most
 * once; it clears the eight fields, then removes each stored listener.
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

public class VillageSetBaseInfoActivity_ViewBinding implements Unbinder {
  private VillageSetBaseInfoActivity target;

  private View view7f0a016c;

  private View view7f0a0171;

  private View view7f0a0167;

  private View view7f0a01bf;

  private View view7f0a01af;

  private View view7f0a0094;

  public VillageSetBaseInfoActivity_ViewBinding(VillageSetBaseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id below. A missing id or a view of the wrong class throws, and the
   * message carries the field or method named in the description string.
   */
  public VillageSetBaseInfoActivity_ViewBinding(final VillageSetBaseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_location, "field 'flLocation' and method 'onClick'");
    target.flLocation = Utils.castView(view, R.id.fl_location, "field 'flLocation'", FrameLayout.class);
    // Each clickable view is kept in its own private field only so that unbind can detach the
    // listener from that same instance.
    view7f0a016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // edtDesc, rvTags and rvPicture are bound without listeners, so nothing in this binding reacts
    // to them.
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_no_video, "field 'flNoVideo' and method 'onClick'");
    target.flNoVideo = Utils.castView(view, R.id.fl_no_video, "field 'flNoVideo'", FrameLayout.class);
    view7f0a0171 = view;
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
    // The field keeps the spelling imgPictrue even though the id is img_picture, so code using the
    // field must use that name.
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'imgPictrue' and method 'onClick'");
    target.imgPictrue = Utils.castView(view, R.id.img_picture, "field 'imgPictrue'", ImageView.class);
    view7f0a01bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rvPicture'", RecyclerView.class);
    // img_delete gets a listener but no field, so the activity can recognise it only by its id
    // inside onClick.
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
    VillageSetBaseInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.flLocation = null;
    target.edtDesc = null;
    target.rvTags = null;
    target.flNoVideo = null;
    target.flHasVideo = null;
    target.imgPictrue = null;
    target.rvPicture = null;

    // Detaching the listeners drops each view's reference to an anonymous listener that captures
    // target.
    view7f0a016c.setOnClickListener(null);
    view7f0a016c = null;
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
