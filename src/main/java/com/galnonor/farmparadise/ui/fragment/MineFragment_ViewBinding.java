/*
 * Binds MineFragment's views by id when constructed and releases them in unbind. It assigns the
 * fragment's nine view fields. It also attaches a DebouncingOnClickListener to each of the
 * fourteen clickable views; every listener forwards to MineFragment.onClick, which dispatches by
 * view id. Each clicked view is kept in a private field so unbind can detach its listener. unbind
 * may run only once.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind clears it and uses null to detect a second call.
     */
    private MineFragment target;

    /**
     * Each of these fields holds one view that has a click listener, so unbind can remove the
     * listener later.
     */
    private View view7f0a0433;
    private View view7f0a0177;
    private View view7f0a016e;
    private View view7f0a021b;
    private View view7f0a021d;
    private View view7f0a021c;
    private View view7f0a03e3;
    private View view7f0a039c;
    private View view7f0a0407;
    private View view7f0a0395;
    private View view7f0a035d;
    private View view7f0a035e;
    private View view7f0a035f;
    private View view7f0a0360;

    /**
     * Precondition: source must contain every id used below. The required lookups throw
     * IllegalStateException naming the field or method if an id is missing, and the cast variants
     * also throw if the view has the wrong type.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.llOffset = Utils.findRequiredViewAsType(source, R.id.ll_offset, "field 'llOffset'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // tv_vip is both a field and a click target, so it is looked up once as a View and then
        // cast, and one lookup serves both roles.
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onClick'");
        target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
        view7f0a0433 = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All fourteen listeners call the same target.onClick with the clicked view, and
                // the switch on its id there decides which screen opens.
                target.onClick(clicked);
            }
        });
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.tvMyDynamic = Utils.findRequiredViewAsType(source, R.id.tv_my_dynamic, "field 'tvMyDynamic'", TextView.class);
        target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
        target.tvUnreadConut = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadConut'", TextView.class);
        // From here on, views are bound only for clicks and get no field on the fragment.
        view = Utils.findRequiredView(source, R.id.fl_user_info, "method 'onClick'");
        view7f0a0177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_message, "method 'onClick'");
        view7f0a016e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_dynamic, "method 'onClick'");
        view7f0a021b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_follow, "method 'onClick'");
        view7f0a021d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_fans, "method 'onClick'");
        view7f0a021c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_vote, "method 'onClick'");
        view7f0a03e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
        view7f0a039c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onClick'");
        view7f0a0407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_browse_records, "method 'onClick'");
        view7f0a0395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // A click on the shop entry still goes through onClick, which reaches loadShop after its
        // login check.
        view = Utils.findRequiredView(source, R.id.tv_my_shop, "method 'onClick'");
        view7f0a035d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_orders, "method 'onClick'");
        view7f0a035e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_wallet, "method 'onClick'");
        view7f0a035f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_score, "method 'onClick'");
        view7f0a0360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields drops its references to the view hierarchy once the
        // bindings are released.
        target.llOffset = null;
        target.tvName = null;
        target.tvVip = null;
        target.tvId = null;
        target.imgAvatar = null;
        target.tvMyDynamic = null;
        target.tvFollowCount = null;
        target.tvFansCount = null;
        target.tvUnreadConut = null;

        // Listeners are detached as well as the view references cleared, because each anonymous
        // listener holds the fragment as target.
        view7f0a0433.setOnClickListener(null);
        view7f0a0433 = null;
        view7f0a0177.setOnClickListener(null);
        view7f0a0177 = null;
        view7f0a016e.setOnClickListener(null);
        view7f0a016e = null;
        view7f0a021b.setOnClickListener(null);
        view7f0a021b = null;
        view7f0a021d.setOnClickListener(null);
        view7f0a021d = null;
        view7f0a021c.setOnClickListener(null);
        view7f0a021c = null;
        view7f0a03e3.setOnClickListener(null);
        view7f0a03e3 = null;
        view7f0a039c.setOnClickListener(null);
        view7f0a039c = null;
        view7f0a0407.setOnClickListener(null);
        view7f0a0407 = null;
        view7f0a0395.setOnClickListener(null);
        view7f0a0395 = null;
        view7f0a035d.setOnClickListener(null);
        view7f0a035d = null;
        view7f0a035e.setOnClickListener(null);
        view7f0a035e = null;
        view7f0a035f.setOnClickListener(null);
        view7f0a035f = null;
        view7f0a0360.setOnClickListener(null);
        view7f0a0360 = null;
    }
}
