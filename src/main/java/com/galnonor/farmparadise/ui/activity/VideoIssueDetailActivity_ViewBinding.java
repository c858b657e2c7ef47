package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.galnonor.farmparadise.R;

/**
 * Binds the player and the post views and routes six clickable views to the activity's onClick.
 */
public class VideoIssueDetailActivity_ViewBinding implements Unbinder {
  private VideoIssueDetailActivity target;

  private View commentCountView;

  private View forwardCountView;

  private View followView;

  private View shoppingcarView;

  private View likeView;

  private View backView;

  public VideoIssueDetailActivity_ViewBinding(VideoIssueDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoIssueDetailActivity_ViewBinding(final VideoIssueDetailActivity target, View source) {
    this.target = target;

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    View view;
    target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzVideo'", JzvdStd.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onClick'");
    target.tvCommentCount = Utils.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    commentCountView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.tv_forward_count, "field 'tvForwardCount' and method 'onClick'");
    target.tvForwardCount = Utils.castView(view, R.id.tv_forward_count, "field 'tvForwardCount'", TextView.class);
    forwardCountView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.img_follow, "field 'imgFollow' and method 'onClick'");
    target.imgFollow = Utils.castView(view, R.id.img_follow, "field 'imgFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.tv_shoppingcar, "field 'tvShoppingcar' and method 'onClick'");
    target.tvShoppingcar = Utils.castView(view, R.id.tv_shoppingcar, "field 'tvShoppingcar'", TextView.class);
    shoppingcarView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onClick'");
    likeView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    VideoIssueDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzVideo = null;
    target.imgAvatar = null;
    target.tvLikeCount = null;
    target.tvCommentCount = null;
    target.tvForwardCount = null;
    target.tvContent = null;
    target.tvLocation = null;
    target.imgFollow = null;
    target.imgLike = null;
    target.tvShoppingcar = null;

    for (View v : new View[]{commentCountView, forwardCountView, followView, shoppingcarView, likeView, backView}) {
      v.setOnClickListener(null);
    }
    commentCountView = null;
    forwardCountView = null;
    followView = null;
    shoppingcarView = null;
    likeView = null;
    backView = null;
  }
}
