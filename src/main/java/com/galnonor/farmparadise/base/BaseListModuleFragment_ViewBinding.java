package com.galnonor.farmparadise.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The refresh layout is optional: a list fragment without srl_layout simply does not refresh.
 */
public class BaseListModuleFragment_ViewBinding implements Unbinder {
  private BaseListModuleFragment target;

  public BaseListModuleFragment_ViewBinding(BaseListModuleFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
