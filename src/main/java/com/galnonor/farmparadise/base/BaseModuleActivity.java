/*
 * Base activity that, in initData, calls HttpManager.instance(), registers with EventBus and makes
 * the status bar transparent in light mode, then undoes the EventBus registration and any keyboard
 * listener in onDestroy. Subclasses get keyboard show/hide callbacks by calling
 * attachKeyboardListeners and get events by overriding onMessageEvent.
 */
package com.galnonor.farmparadise.base;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.http.HttpManager;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseModuleActivity extends BaseActivity {
    //获取软件盘的控制器
    private ViewGroup rootLayout;
    /**
     * Runs on each global layout pass, so the callbacks can repeat. The gap between the window
     * root and rootLayout grows when the keyboard shrinks the layout; subtracting the content
     * area's top leaves the keyboard height, e.g. a gap of 900 with top 75 reports 825, and a gap
     * no bigger than top counts as hidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = () -> {
        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
        int top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        if (heightDiff <= top) {
            this.onHideKeyboard();
        } else {
            this.onShowKeyboard(heightDiff - top);
        }
    };
    /**
     * Stops the listener being added twice and tells onDestroy whether there is one to remove.
     */
    private boolean keyboardListenersAttached = false;
    //监听键盘的弹出
    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
        HttpManager.instance();
        // Paired with the unregister in onDestroy; EventBus refuses a class with no @Subscribe
        // method, which onMessageEvent supplies.
        EventBus.getDefault().register(this);
        initStatusBar();
    }
    public void initStatusBar(){
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }
    /**
     * 显示加载条
     */
    public void showLoading() {
        // mProgressDialog comes from the base class and may be null; an already visible dialog is
        // left as is.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    public void closeLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        EventBus.getDefault().unregister(this);
    }
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        // The layout must contain a view with id rootLayout, or the next line throws.
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }
    public void call(String mobile) {
        Uri uri = Uri.parse("tel:" + mobile);
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }
    //事件接受
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }
}
