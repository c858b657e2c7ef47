/*
 * Butter Knife binding for MyScoreListActivity, built on the base list binding. The constructor
 * runs the base binding first. It then fills the activity's name, level name, avatar and score
 * fields from required views, and attaches debounced click listeners to the score-detail and back
 * views, each forwarding the clicked view to target.onClick. The two clicked views are kept so
 * unbind can detach their listeners. unbind clears the fields, the listeners and target before
 * handing over to the base unbind; a second call throws IllegalStateException.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;

public class MyScoreListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
  private MyScoreListActivity target;

  private View tvScoreDetailView;

  private View titleBackView;

  @UiThread
  public MyScoreListActivity_ViewBinding(MyScoreListActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScoreListActivity_ViewBinding(final MyScoreListActivity target, View source) {
    // The base binding runs first, so its views are bound before this class adds its own.
    super(target, source);

    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_score_detail, "method 'onClick'");
    tvScoreDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyScoreListActivity target = this.target;
    // A null target means unbind already ran; target is nulled right after so a repeat call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvLevelName = null;
    target.imgAvatar = null;
    target.tvScore = null;

    tvScoreDetailView.setOnClickListener(null);
    tvScoreDetailView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
