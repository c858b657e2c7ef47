/*
 * Binds ImageIssueDetailActivity: it looks up eleven view fields by id and attaches debounced
 * click listeners to six views, each of which forwards to the activity's onClick. Each clickable
 * view is also kept in a field of this binding, so unbind can detach its listener after the
 * activity's fields are cleared. ll_like and title_back get only a listener and no activity field.
 * Lookups throw if an id is absent or the view has another type. Calling unbind a second time
 * throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class ImageIssueDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private ImageIssueDetailActivity target;

  /**
   * These six fields hold the clickable views so their listeners can be removed, since the
   * activity's own fields are nulled before the listeners are.
   */
  private View commentCountView;

  private View forwardCountView;

  private View followView;

  private View shoppingcarView;

  private View likeView;

  private View backView;

  public ImageIssueDetailActivity_ViewBinding(ImageIssueDetailActivity target) {
    // With no root given, the decor view of the activity's window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ImageIssueDetailActivity_ViewBinding(final ImageIssueDetailActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each view that receives a click listener.
    View view;
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    // Lookup and cast are done separately here because the same view needs both a field and a
    // listener. The description string names both, for the error message.
    view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onClick'");
    target.tvCommentCount = Utils.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    commentCountView = view;
    // ButterKnife's debouncing listener drops a further click until it re-enables, which adds to
    // the isDouble check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forward_count, "field 'tvForwardCount' and method 'onClick'");
    target.tvForwardCount = Utils.castView(view, R.id.tv_forward_count, "field 'tvForwardCount'", TextView.class);
    forwardCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_follow, "field 'imgFollow' and method 'onClick'");
    target.imgFollow = Utils.castView(view, R.id.img_follow, "field 'imgFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_shoppingcar, "field 'tvShoppingcar' and method 'onClick'");
    target.tvShoppingcar = Utils.castView(view, R.id.tv_shoppingcar, "field 'tvShoppingcar'", TextView.class);
    shoppingcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_like has no field on the activity and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onClick'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_back is likewise bound only for its click, which makes onClick finish the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageIssueDetailActivity target = this.target;
    // Unbinding works only once. A second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is cleared.
    target.imgAvatar = null;
    target.tvLikeCount = null;
    target.tvCommentCount = null;
    target.tvForwardCount = null;
    target.viewPager = null;
    target.tvContent = null;
    target.tvTitle = null;
    target.tvLocation = null;
    target.imgFollow = null;
    target.imgLike = null;
    target.tvShoppingcar = null;

    // Removing each listener stops the views from calling back into the activity after unbind. The
    // kept references are then dropped.
    commentCountView.setOnClickListener(null);
    commentCountView = null;
    forwardCountView.setOnClickListener(null);
    forwardCountView = null;
    followView.setOnClickListener(null);
    followView = null;
    shoppingcarView.setOnClickListener(null);
    shoppingcarView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
