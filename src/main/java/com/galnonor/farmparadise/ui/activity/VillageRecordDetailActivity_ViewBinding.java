/*
 * Binds the detail screen's views into the activity's fields and wires seven clickable views to
 * the activity's single onClick handler, then undoes both on unbind. The base binding runs first,
 * so the views it owns are set before these. On unbind this class clears its own fields and
 * listeners before handing over to the base, the reverse of the constructor's order. Each
 * clickable view is also kept in a private field here, because unbind needs that exact view
 * instance to remove its listener.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class VillageRecordDetailActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private VillageRecordDetailActivity target;

  private View view7f0a01a0;

  private View view7f0a03a4;

  private View view7f0a03bc;

  private View view7f0a03be;

  private View view7f0a039f;

  private View view7f0a0216;

  private View view7f0a03c1;

  /**
   * Uses the window's decor view as the search root, so every id below must be present somewhere
   * in the activity's inflated layout.
   */
  public VillageRecordDetailActivity_ViewBinding(VillageRecordDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VillageRecordDetailActivity_ViewBinding(final VillageRecordDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvTag'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Lookups that also attach a listener first fetch a plain View, keep it for unbind, then cast
    // it for the field. A missing view or one of the wrong class throws, and the description names
    // both the field and the method, so the message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    view7f0a01a0 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. Every listener here forwards the
    // clicked view to target.onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'onClick'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    view7f0a03a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'rvContent'", RecyclerView.class);
    target.tvResTitle = Utils.findRequiredViewAsType(source, R.id.tv_res_title, "field 'tvResTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    view7f0a03bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forward_count, "field 'tvForwordCount' and method 'onClick'");
    target.tvForwordCount = Utils.castView(view, R.id.tv_forward_count, "field 'tvForwordCount'", TextView.class);
    view7f0a03be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onClick'");
    target.tvCommentCount = Utils.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    view7f0a039f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLikeCount and imgLike get no listener; taps on the like row reach onClick only through
    // ll_like.
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_like, "field 'll_like' and method 'onClick'");
    target.ll_like = Utils.castView(view, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    view7f0a0216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    // tv_go_home is bound only for its click, so no activity field is set and unbind only detaches
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onClick'");
    view7f0a03c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VillageRecordDetailActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing listener fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvDate = null;
    target.imgAvatar = null;
    target.tvContent = null;
    target.rvContent = null;
    target.tvResTitle = null;
    target.tvFollow = null;
    target.tvForwordCount = null;
    target.tvCommentCount = null;
    target.tvLikeCount = null;
    target.ll_like = null;
    target.imgLike = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    view7f0a01a0.setOnClickListener(null);
    view7f0a01a0 = null;
    view7f0a03a4.setOnClickListener(null);
    view7f0a03a4 = null;
    view7f0a03bc.setOnClickListener(null);
    view7f0a03bc = null;
    view7f0a03be.setOnClickListener(null);
    view7f0a03be = null;
    view7f0a039f.setOnClickListener(null);
    view7f0a039f = null;
    view7f0a0216.setOnClickListener(null);
    view7f0a0216 = null;
    view7f0a03c1.setOnClickListener(null);
    view7f0a03c1 = null;

    // The base binding is released last, after this subclass's own fields and listeners.
    super.unbind();
  }
}
