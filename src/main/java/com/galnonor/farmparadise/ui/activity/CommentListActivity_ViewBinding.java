/*
 * Connects CommentListActivity's layout to its fields and handlers: it looks up the title bar and
 * input box by id and sends clicks on the send, picture and emoji views to onClick. unbind undoes
 * this, clearing the fields, detaching the listeners, then letting the base class clear its own
 * bindings.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class CommentListActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
    /**
     * Null once unbind has run; this is how a repeated unbind is detected.
     */
    private CommentListActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View view7f0a0405;
    private View view7f0a01bf;
    private View view7f0a01b4;

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target) {
        // The window's decor view serves as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
            view7f0a0405 = view;
            // Butter Knife's DebouncingOnClickListener ignores rapid repeat clicks before
            // forwarding to onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = Utils.findRequiredView(source, R.id.img_picture, "method 'onClick'");
            view7f0a01bf = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);

                }
            });
        view = Utils.findRequiredView(source, R.id.img_emoji, "method 'onClick'");
            view7f0a01b4 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind() {
        CommentListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.edtContent = null;

        view7f0a0405.setOnClickListener(null);
        view7f0a0405 = null;
        view7f0a01bf.setOnClickListener(null);
        view7f0a01bf = null;
        view7f0a01b4.setOnClickListener(null);
        view7f0a01b4 = null;

        // The subclass clears its own bindings first, then the base class clears the list
        // bindings.
        super.unbind();
    }
}
