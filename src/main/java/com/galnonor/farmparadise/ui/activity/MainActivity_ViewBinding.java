/*
 * Binds ButterKnife views for MainActivity by looking up each required image and text view in the
 * given source view and writing it into the activity's fields. It also wraps each of the five tab
 * containers in a debouncing listener that forwards to MainActivity.onClick. Binding must finish
 * before the activity reads any tab view. unbind reverses the binding once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

/**
 * Binds MainActivity's tab views and the five tab click handlers.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The reference is held until unbind, which nulls it. A second unbind call therefore throws.
   */
  private MainActivity target;

  /**
   * The container views are kept only so that unbind can detach their click listeners.
   */
  private View bottomMenuHomeView;
  private View bottomMenuGanjiView;
  private View bottomMenuSendView;
  private View bottomMenuStoreView;
  private View bottomMenuMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, the window's decor view is used, so every id is looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type. The
    // quoted field name is used only in that error message.
    target.imgHome = Utils.findRequiredViewAsType(source, R.id.bottom_menu_home_img, "field 'imgHome'", ImageView.class);
    target.txtHome = Utils.findRequiredViewAsType(source, R.id.bottom_menu_home_txt, "field 'txtHome'", TextView.class);
    target.imgLive = Utils.findRequiredViewAsType(source, R.id.bottom_menu_ganji_img, "field 'imgLive'", ImageView.class);
    target.txtLive = Utils.findRequiredViewAsType(source, R.id.bottom_menu_ganji_txt, "field 'txtLive'", TextView.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.bottom_menu_send_img, "field 'imgSend'", ImageView.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.bottom_menu_send_txt, "field 'txtSend'", TextView.class);
    target.imgStore = Utils.findRequiredViewAsType(source, R.id.bottom_menu_store_img, "field 'imgStore'", ImageView.class);
    target.txtStore = Utils.findRequiredViewAsType(source, R.id.bottom_menu_store_txt, "field 'txtStore'", TextView.class);
    target.imgMine = Utils.findRequiredViewAsType(source, R.id.bottom_menu_mine_img, "field 'imgMine'", ImageView.class);
    target.txtMine = Utils.findRequiredViewAsType(source, R.id.bottom_menu_mine_txt, "field 'txtMine'", TextView.class);
    bottomMenuHomeView = Utils.findRequiredView(source, R.id.bottom_menu_home, "method 'onClick'");
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which suppresses rapid repeated
    // clicks before doClick forwards the view to the activity.
    bottomMenuHomeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bottomMenuGanjiView = Utils.findRequiredView(source, R.id.bottom_menu_ganji, "method 'onClick'");
    bottomMenuGanjiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bottomMenuSendView = Utils.findRequiredView(source, R.id.bottom_menu_send, "method 'onClick'");
    bottomMenuSendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bottomMenuStoreView = Utils.findRequiredView(source, R.id.bottom_menu_store, "method 'onClick'");
    bottomMenuStoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    bottomMenuMineView = Utils.findRequiredView(source, R.id.bottom_menu_mine, "method 'onClick'");
    bottomMenuMineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The activity reference is cleared before the fields, so the check above catches any repeated
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHome = null;
    target.txtHome = null;
    target.imgLive = null;
    target.txtLive = null;
    target.imgSend = null;
    target.txtSend = null;
    target.imgStore = null;
    target.txtStore = null;
    target.imgMine = null;
    target.txtMine = null;

    // Each listener captures the activity, so removing it stops the view from keeping a destroyed
    // activity reachable.
    bottomMenuHomeView.setOnClickListener(null);
    bottomMenuHomeView = null;
    bottomMenuGanjiView.setOnClickListener(null);
    bottomMenuGanjiView = null;
    bottomMenuSendView.setOnClickListener(null);
    bottomMenuSendView = null;
    bottomMenuStoreView.setOnClickListener(null);
    bottomMenuStoreView = null;
    bottomMenuMineView.setOnClickListener(null);
    bottomMenuMineView = null;
  }
}
