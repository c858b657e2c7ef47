/*
 * Connects the detail screen's views and click handling to its layout. The constructor looks up
 * each required view by id, assigns the five view fields and sends clicks on the four clickable
 * views to target.onClick through DebouncingOnClickListener. The clickable views are kept so that
 * unbind can detach their listeners. unbind clears target first and throws if it is called a
 * second time.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.valrorex.lawyer.baselibrary.view.banner.BannerView;

public class StoreProductDetailActivity_ViewBinding implements Unbinder {
  private StoreProductDetailActivity target;

  private View imgDetailClickView;
  private View btnNextView;
  private View imgCloseView;
  private View tvShareView;

  /**
   * For an activity the decor view is the root of every lookup.
   */
  public StoreProductDetailActivity_ViewBinding(StoreProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreProductDetailActivity_ViewBinding(final StoreProductDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or has the wrong type; the string
    // names the field in that error.
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // img_detail is both a field and a click target, so it is looked up once, cast for the field
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.img_detail, "field 'imgDetail' and method 'onClick'");
    target.imgDetail = Utils.castView(view, R.id.img_detail, "field 'imgDetail'", ImageView.class);
    imgDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
    // The remaining clickable views are not fields; they are held only so unbind can clear them.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StoreProductDetailActivity target = this.target;
    // A second call fails here because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductName = null;
    target.tvPrice = null;
    target.imgDetail = null;
    target.bannerView = null;
    target.tvSpecification = null;

    // Removing the listeners drops the views' references to the activity through target.onClick.
    imgDetailClickView.setOnClickListener(null);
    imgDetailClickView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
