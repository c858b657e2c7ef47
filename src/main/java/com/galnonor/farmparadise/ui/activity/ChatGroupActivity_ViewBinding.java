/*
 * The parent constructor binds the shared chat views first, and then the menu view gets a
 * debounced click listener. unbind clears this class's own references before calling the parent's
 * unbind, and a second call throws because target is already null.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;

/**
 * Adds the group chat's menu (ll_menu) to the chat bindings; it goes to target.onClick.
 */
public class ChatGroupActivity_ViewBinding extends ChatBaseActivity_ViewBinding {
    private ChatGroupActivity target;
    private View menuView;

    public ChatGroupActivity_ViewBinding(ChatGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatGroupActivity_ViewBinding(final ChatGroupActivity target, View view) {
        super(target, view);
        this.target = target;
        // findRequiredView throws if ll_menu is absent from the layout, and its message names the
        // method the view was bound for.
        menuView = Utils.findRequiredView(view, R.id.ll_menu, "method 'onClick'");
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        menuView.setOnClickListener(null);
        menuView = null;
        super.unbind();
    }
}
