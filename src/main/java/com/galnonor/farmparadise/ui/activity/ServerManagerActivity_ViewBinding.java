/*
 * Binds ServerManagerActivity's title bar and grid list to views under a source view, by default
 * the activity's decor view, and nulls them on unbind. No click listeners are attached here,
 * because the activity sets its own item listener on the adapter.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class ServerManagerActivity_ViewBinding implements Unbinder {
  private ServerManagerActivity target;

  public ServerManagerActivity_ViewBinding(ServerManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerManagerActivity_ViewBinding(ServerManagerActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.f_rv, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * A second call throws, because the first call clears target.
   */
  @Override
  public void unbind() {
    ServerManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.recyclerView = null;
  }
}
