package com.galnonor.farmparadise.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseListModuleRefreshActivity_ViewBinding implements Unbinder {
  private BaseListModuleRefreshActivity target;

  public BaseListModuleRefreshActivity_ViewBinding(BaseListModuleRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseListModuleRefreshActivity_ViewBinding(BaseListModuleRefreshActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListModuleRefreshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
