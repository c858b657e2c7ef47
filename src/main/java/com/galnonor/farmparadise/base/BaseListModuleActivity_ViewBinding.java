package com.galnonor.farmparadise.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class BaseListModuleActivity_ViewBinding implements Unbinder {
  private BaseListModuleActivity target;

  public BaseListModuleActivity_ViewBinding(BaseListModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseListModuleActivity_ViewBinding(BaseListModuleActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseListModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
