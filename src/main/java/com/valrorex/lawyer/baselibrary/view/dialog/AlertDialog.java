/*
 * A Builder collects the layout, size, placement and cancel settings, and create() turns them into
 * a dialog whose content view comes from a ViewHelper built from the layout id. The dialog passes
 * setText, setOnClickListener and getView on to that same helper, so views are looked up by id
 * within that layout. Settings take effect only if they are made before create(), and the dialog
 * it returns is not yet shown.
 */
package com.valrorex.lawyer.baselibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valrorex.lawyer.baselibrary.ActivityManager;

/**
 * Dialog showing one layout; views are reached by id. Built with {@link Builder}.
 */
public class AlertDialog extends Dialog {
    private final ViewHelper viewHelper;

    private AlertDialog(Context context, ViewHelper viewHelper) {
        super(context);
        this.viewHelper = viewHelper;
    }

    public void setText(int viewId, CharSequence text) {
        viewHelper.setText(viewId, text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        viewHelper.setOnClickListener(viewId, listener);
    }

    public <T extends View> T getView(int viewId) {
        return viewHelper.getView(viewId);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        /**
         * The window size defaults to WRAP_CONTENT on both sides; fullWidth() and
         * setWidthAndHeight() change it.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean fromBottom;
        private boolean animation;
        private boolean cancelable = true;

        /**
         * A non-activity context (the application) is replaced by the current activity, since a
         * dialog needs an activity window.
         */
        public Builder(Context context) {
            Activity current = ActivityManager.getInstance().currentActivity();
            // Falls back to the given context when no current activity is known.
            this.context = !(context instanceof Activity) && current != null ? current : context;
        }

        public Builder setContentView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder fullWidth() {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder fromBottom(boolean animation) {
            fromBottom = true;
            this.animation = animation;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideCancel(boolean cancel) {
            // One flag controls both cancelling with the back key and cancelling by a tap outside.
            cancelable = cancel;
            return this;
        }

        public AlertDialog create() {
            ViewHelper helper = new ViewHelper(context, layoutRes);
            AlertDialog dialog = new AlertDialog(context, helper);
            // The no-title request must come before setContentView, or the framework throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(helper.getContentView());
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing the decor padding lets a MATCH_PARENT width reach the screen edges instead
            // of stopping at the window's default inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (fromBottom) {
                window.setGravity(Gravity.BOTTOM);
                if (animation) {
                    window.setWindowAnimations(android.R.style.Animation_InputMethod);
                }
            }
            // Width and height are applied last and may be pixel sizes or the layout constants.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
            return dialog;
        }
    }
}
