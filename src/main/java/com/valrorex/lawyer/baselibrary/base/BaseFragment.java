/*
 * Turns the fragment lifecycle, the pager's user-visible hint and show/hide calls into one
 * visibility signal for subclasses, without repeats. Every entry point goes through
 * dispatchVisible, which acts only after onCreateView has run and only when the state really
 * changes. onDestroyView resets visible and firstVisible, so a recreated view gets its
 * first-visible callback again. The view comes from getLayoutView(), or from inflating
 * getLayoutResId() when that returns null.
 */
package com.valrorex.lawyer.baselibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.view.LoadProgressDialog;

import butterknife.ButterKnife;

/**
 * Fragment with lazy-load hooks: onFragmentFirstVisible() runs the first time the fragment is
 * visible after its view was created; onFragmentVisibleChange(..) on every change. Visibility is
 * resumed and not hidden by a pager's user-visible hint.
 */
public abstract class BaseFragment extends Fragment {
    protected LoadProgressDialog mProgressDialog;
    protected Gson gson = new Gson();
    /**
     * True only between onCreateView and onDestroyView; dispatchVisible ignores calls outside that
     * span, such as a pager hint set before the view exists.
     */
    private boolean viewCreated;
    private boolean firstVisible = true;
    private boolean visible;

    public abstract int getLayoutResId();

    public View getLayoutView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutView();
        if (view == null) {
            view = inflater.inflate(getLayoutResId(), container, false);
        }
        ButterKnife.bind(this, view);
        mProgressDialog = new LoadProgressDialog(getActivity(), "加载中...");
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always reports hidden; dispatchVisible drops the call when the fragment was not
        // marked visible.
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored; onResume reads it back with getUserVisibleHint()
        // and dispatches then.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && getUserVisibleHint()) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
        viewCreated = false;
        firstVisible = true;
        visible = false;
    }

    private void dispatchVisible(boolean isVisible) {
        // Example: onViewCreated dispatches true and fires the first-visible callback, then
        // onResume dispatches true again and returns here because visible is already true, so each
        // callback runs once.
        if (!viewCreated || visible == isVisible) {
            return;
        }
        visible = isVisible;
        if (isVisible && firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(isVisible);
    }

    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
