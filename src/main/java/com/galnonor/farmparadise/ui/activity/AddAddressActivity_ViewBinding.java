/*
 * Binds AddAddressActivity's title, location text and three input fields to its layout. Clicks on
 * tv_location and btn_next are routed to the activity's onClick through debouncing listeners. The
 * two clickable views are kept in fields so that unbind can detach their listeners after clearing
 * the activity's view fields; a second unbind call throws.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class AddAddressActivity_ViewBinding implements Unbinder {
    private AddAddressActivity target;

    /**
     * Holds btn_next, which is looked up only for its click listener and is never stored on the
     * activity.
     */
    private View view7f0a0094;

    /**
     * Holds tv_location, which serves both as the activity's tvLocation field and as a click
     * target.
     */
    private View view7f0a03d7;

    public AddAddressActivity_ViewBinding(AddAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        View view;
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        // The view is looked up once and then cast, so the same instance backs the field and
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view7f0a03d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view7f0a0094 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so one
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddAddressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleLayout = null;
        target.tvLocation = null;
        target.edtName = null;
        target.edtPhone = null;
        target.edtAddress = null;

        // Each stored view has its listener removed and is then cleared, so this binding keeps no
        // reference to the views or the activity.
        view7f0a03d7.setOnClickListener(null);
        view7f0a03d7 = null;
        view7f0a0094.setOnClickListener(null);
        view7f0a0094 = null;
    }
}
