/*
 * Binds the village-creation screen's views to fields of a CreateVillageActivity, wires its next
 * button, and clears both again on unbind. The constructor looks up each view by id in the given
 * root and assigns it straight into the activity's package-visible fields, so a layout that lacks
 * any of these ids fails at bind time rather than later. Only the next button gets a listener, and
 * it forwards to the activity's onClick. unbind may run once and drops both the fields and that
 * listener.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class CreateVillageActivity_ViewBinding implements Unbinder {
  private CreateVillageActivity target;

  private View btnNextView;

  public CreateVillageActivity_ViewBinding(CreateVillageActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have its
    // content view set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateVillageActivity_ViewBinding(final CreateVillageActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rv_province, "field 'rvProvince'", RecyclerView.class);
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    target.rvVillage = Utils.findRequiredViewAsType(source, R.id.rv_village, "field 'rvVillage'", RecyclerView.class);
    target.tvCityInfo = Utils.findRequiredViewAsType(source, R.id.tv_city_info, "field 'tvCityInfo'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.vProvince = Utils.findRequiredView(source, R.id.v_province, "field 'vProvince'");
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.vCity = Utils.findRequiredView(source, R.id.v_city, "field 'vCity'");
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    // One lookup serves both the field and the click handler. The view is also kept in btnNextView
    // so that unbind can still detach the listener after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateVillageActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.rvProvince = null;
    target.rvCity = null;
    target.rvArea = null;
    target.rvVillage = null;
    target.tvCityInfo = null;
    target.tvProvince = null;
    target.vProvince = null;
    target.tvCity = null;
    target.vCity = null;
    target.tvArea = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
