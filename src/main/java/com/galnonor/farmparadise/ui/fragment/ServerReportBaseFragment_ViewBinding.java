/*
 * Connects ServerReportBaseFragment's tvTotal field to the R.id.tv_total view after the base list
 * bindings are made, and clears it again on unbind.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment_ViewBinding;

public class ServerReportBaseFragment_ViewBinding extends BaseListModuleFragment_ViewBinding {
  private ServerReportBaseFragment target;

  @UiThread
  public ServerReportBaseFragment_ViewBinding(ServerReportBaseFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no tv_total view, or if that view is not a TextView.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    ServerReportBaseFragment target = this.target;
    // A second unbind fails here, before the base bindings are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;

    super.unbind();
  }
}
