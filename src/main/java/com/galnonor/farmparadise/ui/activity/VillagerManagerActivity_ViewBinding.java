/*
 * Binds the two views this activity adds, tl_layout and tv_count, onto its fields after the base
 * binding has run, and clears them again on unbind. The one-argument constructor binds against the
 * activity window's decor view. findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind can run only once, because target is nulled first and a second call throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class VillagerManagerActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding
{
    private VillagerManagerActivity target;

    public VillagerManagerActivity_ViewBinding(VillagerManagerActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public VillagerManagerActivity_ViewBinding(VillagerManagerActivity target, View source)
    {
        super(target, source);

        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind()
    {
        VillagerManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.tvCount = null;

        super.unbind();
    }
}
