/*
 * Binds MessageVillageActivity's title view from the layout and clears it again, layered on the
 * base binding that handles the inherited list views. The one-argument constructor searches the
 * window's decor view, and unbind may run only once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class MessageVillageActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
    private MessageVillageActivity target;

    @UiThread
    public MessageVillageActivity_ViewBinding(MessageVillageActivity target) {
        // Uses the whole window as the search root, so tl_layout may sit anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageVillageActivity_ViewBinding(MessageVillageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
    }

    @Override
    public void unbind() {
        MessageVillageActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;

        // This class's own field is cleared before the parent's unbind runs.
        super.unbind();
    }
}
