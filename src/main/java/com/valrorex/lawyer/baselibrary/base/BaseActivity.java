/*
 * Gives every activity subclass a fixed startup order: the layout from getLayoutId() is set,
 * ButterKnife binds the views, a loading dialog and a Gson instance are made, then initView() and
 * initData(Bundle) run. initData(Bundle) forwards to the abstract initData(), so a subclass may
 * override either one. When the activity is destroyed, a loading dialog that is still showing is
 * dismissed first.
 */
package com.valrorex.lawyer.baselibrary.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.view.LoadProgressDialog;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, then runs initView() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected LoadProgressDialog mProgressDialog;
    protected Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        ButterKnife.bind(this);
        mProgressDialog = new LoadProgressDialog(this, "加载中...");
        gson = new Gson();
        initView();
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData(Bundle savedInstanceState) {
        initData();
    }

    public abstract void initData();

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
