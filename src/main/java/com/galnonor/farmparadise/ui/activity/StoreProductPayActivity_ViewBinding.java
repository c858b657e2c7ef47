/*
 * Connects StoreProductPayActivity's annotated fields to views found under a source view, and
 * routes taps on the address row and the next button to its onClick. The constructor does all the
 * lookups and listener wiring at once. unbind reverses that and may be called only once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class StoreProductPayActivity_ViewBinding implements Unbinder {
    private StoreProductPayActivity target;

    private View view2131362138;
    private View view2131361940;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public StoreProductPayActivity_ViewBinding(StoreProductPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StoreProductPayActivity_ViewBinding(final StoreProductPayActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the layout lacks the id or
        // the view has another type, so the layout and this field list must stay in step.
        target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
        target.flSelectAddress = Utils.findRequiredViewAsType(source, R.id.fl_select_address, "field 'flSelectAddress'", FrameLayout.class);
        target.flAddressInfo = Utils.findRequiredViewAsType(source, R.id.fl_address_info, "field 'flAddressInfo'", FrameLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tvOrderNo'", TextView.class);
        // The two clickable views are kept in view2131362138 and view2131361940 so that unbind can
        // detach their listeners later.
        view = Utils.findRequiredView(source, R.id.fl_address, "method 'onClick'");
        view2131362138 = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a fast double tap on the next button does not open two password dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view2131361940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StoreProductPayActivity target = this.target;
        // A second unbind is rejected rather than ignored, since the target reference is already
        // gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBg = null;
        target.flSelectAddress = null;
        target.flAddressInfo = null;
        target.tvAddress = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvPrice = null;
        target.tvProductName = null;
        target.tvOrderNo = null;

        // Listeners are cleared before the references are dropped, so the views no longer hold a
        // path back to the activity.
        view2131362138.setOnClickListener(null);
        view2131362138 = null;
        view2131361940.setOnClickListener(null);
        view2131361940 = null;
    }
}
