/*
 * Holds a content view, either inflated from a layout id or set later, and finds its children by
 * id. Found views are cached as weak references in a SparseArray, so repeated lookups skip
 * findViewById without the cache holding views alive.
 */
package com.valrorex.lawyer.baselibrary.view.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class ViewHelper {
    private SparseArray<WeakReference<View>> mViews;
    private View mContentView;

    public ViewHelper(Context context, int resId) {
        this();
        // With a null root, the layout_ attributes on the layout's root are not applied.
        this.mContentView = LayoutInflater.from(context).inflate(resId, null);
    }

    public ViewHelper() {
        mViews = new SparseArray<>();
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void setText(int id, CharSequence charSequence) {
        TextView tv = getView(id);
        // setText and setOnClickListener do nothing when the id is not found in the content view.
        if (tv != null) {
            tv.setText(charSequence);
        }
    }

    /**
     * A missing or cleared cache entry falls back to findViewById, and ids that are not found are
     * never cached. mContentView must be set first. The cast is unchecked, so a wrong expected
     * type fails at the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        WeakReference<View> viewWeakReference = mViews.get(id);
        View view = null;
        if (viewWeakReference != null) {
            view = viewWeakReference.get();
        }
        if (view == null) {
            view = mContentView.findViewById(id);
            if (view != null) {
                mViews.put(id, new WeakReference<>(view));
            }
        }
        return (T) view;
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener) {
        View viewById = getView(id);
        if (viewById != null) {
            viewById.setOnClickListener(onClickListener);
        }
    }

    public View getContentView() {
        return mContentView;
    }
}
