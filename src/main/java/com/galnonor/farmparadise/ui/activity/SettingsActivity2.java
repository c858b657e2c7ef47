/*
 * Settings screen. Once initData runs, it fills in the title, the version and the image-cache
 * size, fetches the user's detail record when none is cached, and registers a fixed camera UID in
 * the local camera store. SettingsActivity2_ViewBinding routes clicks here: they open web pages,
 * dialogs and other screens, cancel the account or log out. The fl_exit_home click first starts
 * WakeUpDevService for LiteOS cameras, then HiThreadConnect connects the rest of
 * HiDataValue.CameraList. The activity registers itself as the I/O session callback on cameras
 * while connecting and unregisters from the whole shared list in onDestroy, so those two steps
 * must stay paired.
 */
package com.galnonor.farmparadise.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.HiTools;
import com.galnonor.farmparadise.hicamera.LiveViewActivity;
import com.galnonor.farmparadise.hicamera.MyCamera;
import com.galnonor.farmparadise.hicamera.SharePreUtils;
import com.galnonor.farmparadise.hicamera.SsidUtils;
import com.galnonor.farmparadise.hicamera.service.WakeUpDevService;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.manager.SocketClientInstanceManager;
import com.galnonor.farmparadise.service.manager.VersionRequestManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EnvUtils;
import com.galnonor.farmparadise.utils.GlideCache;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
import com.velrevia.base.HiLog;
import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.control.HiCamera;
import com.velrevia.tools.HiLitosSDK;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

// 设置
@Deprecated
public class SettingsActivity2 extends BaseModuleActivity implements ICameraIOSessionCallback {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Camera UID used when registering the camera in initCamera and also as the "uid" extra passed
     * to LiveViewActivity.
     */
    String str_uid = "SSAK-367981-DAACA";
    /**
     * MAC override read only by initCamera; when it is empty, the LiteOS branch falls back to
     * HiTools.get4G_MAC().
     */
    String mac = "";

    /**
     * 初始化相机
     */
    private void initCamera() {
        // Runs on every initData, so each opening of this screen builds a new MyCamera for str_uid
        // and saves it to the database and camera list again. isFirstAdd is set before saving so
        // the saved record carries it.
        MyCamera mCamera = new MyCamera(getApplicationContext(), getString(R.string.camera), str_uid, "admin",
                "CAMERA_PASSWORD");
        mCamera.isFirstAdd = true;
        mCamera.saveInDatabase(this);
        mCamera.saveInCameraList();
        //判断设备是否是其他Liteos内核设备
        if (HiTools.isOtherLiteosDev(str_uid)) {
            //设置设备是Liteos内核设备
            mCamera.setIsLiteOs(true);
            //设置设备的Mac地址
            if (!TextUtils.isEmpty(mac)) {
                mCamera.setmMacAddress(mac);
            } else {
                mCamera.setmMacAddress(HiTools.get4G_MAC());
            }
        }
        //判断设备是否是4G产品
        if (HiTools.is4GLiteosDev(str_uid)) {
            //设置设备是4G产品
            mCamera.setmIs_4G(true);
            mCamera.setIsLiteOs(true);
            mCamera.setmMacAddress(HiTools.get4G_MAC());
        }
        // True when either branch above flagged the device; other devices skip the push default
        // and the timer flag.
        if (mCamera.getIsLiteOs()) {
            //设置默认开启了推送
            SharePreUtils.putInt("cache", this, mCamera.getUid() + "isOpenedDefaultAlarmPush", 1);
            try {
                // When getAddTimerFlag throws NumberFormatException, the fallback stores a random
                // int (possibly negative) so the timer flag is still set.
                mCamera.setTimerFlag(mCamera.getAddTimerFlag());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                //随机设置一个数字
                mCamera.setTimerFlag(new Random().nextInt());
            }
        }
        /*** 检测设备SSID是否为AP模式 ***/
        String mSsid = SsidUtils.getSSID(this);
        // AP mode is only assumed when Wi-Fi is up and the phone's SSID starts with "IPCAM";
        // otherwise the camera keeps its default run mode.
        if (HiTools.isWifiConnected(this)) {
            if (!TextUtils.isEmpty(mSsid) && mSsid.startsWith("IPCAM")) {
                mCamera.setIsAPRunMode(true);
                // The callback is empty, so the outcome of the mode request is ignored and
                // initCamera does not wait for it.
                HiLitosSDK hiLitosSDK = new HiLitosSDK((cmd, result, obj, obj2) -> {
                });
                hiLitosSDK.HttpRequest("192.168.55.1", 15555, "/liteos/param.cgi?cmd=setsysmode&-mode=1&", 5, 5);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("设置");
        // Formats the version name, e.g. "2.1.0" becomes "v 2.1.0".
        tvVersion.setText(String.format("v %s", EnvUtils.getAppVersionName()));
        tvCacheSize.setText(GlideCache.getInstance().getCacheSize(this));

        // The request is asynchronous; initCamera runs immediately without waiting for the user
        // detail.
        loadUserInfo();

        initCamera();
    }

    /**
     * Fetches the logged-in user's detail only when LoginUserManager has none, posting a JSON
     * filter on the user id to URL_USER_GET. Success caches result.getData(); failure leaves it
     * empty, so the next initData tries again. getLoginUser() must be non-null here.
     */
    private void loadUserInfo() {
        if (LoginUserManager.getInstance().getUserDetail() != null) {
            return;
        }

        String json = new HttpJsonBuilder.Builder().addEqual("id",
                LoginUserManager.getInstance().getLoginUser().getUserId() + "").build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_USER_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<UserResultEntity>() {

            @Override
            public void serviceSuccessResult(UserResultEntity result) {
                LoginUserManager.getInstance().saveUserDetail(result.getData());
            }

            @Override
            public void serviceFailedResult(UserResultEntity result) {
            }
        });
    }

    @OnClick({R.id.fl_service_agreement, R.id.fl_privacy_policy, R.id.fl_account_bind, R.id.fl_feedback,
            R.id.fl_about_us, R.id.btn_exit, R.id.fl_clean_cache, R.id.fl_exit_home, R.id.fl_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_service_agreement:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("url", HttpApiConstant.USER_SERVICE));
                break;

            case R.id.fl_privacy_policy:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", HttpApiConstant.PRIVACY_PROTOCOL));
                break;

            case R.id.fl_cancel:
                // Nothing is sent until the user confirms in the dialog.
                DialogUtils.showDialog(this, "是否注销账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
                        // The user id and delFlag 1 are posted as form parameters to URL_CANCLE.
                        param.put("delFlag", 1);

                        Log.e("test",new Gson().toJson(param));
                        HttpUtils.with(SettingsActivity2.this).doPost()
                                .addParams(param)
                                .url(HttpApiConstant.URL_CANCLE)
                                .enqueue(new CommonHttpCallback<HttpResult>() {
                                    @Override
                                    public void serviceSuccessResult(HttpResult result) {
                                        // Local cleanup runs only after the server reports
                                        // success: browsing history, the stored phone and the
                                        // image cache are cleared before reLogin. A failure is
                                        // ignored and leaves local data intact.
                                        super.serviceSuccessResult(result);
                                        ToastUtils.showToast("注销成功");
                                        BrowsingHistoryUtils.deleteAllData();
                                        LoginUserManager.getInstance().clearPhone();
                                        GlideCache.getInstance().clearImageAllCache(SettingsActivity2.this);
                                        LoginUserManager.getInstance().reLogin();
                                    }

                                    @Override
                                    public void serviceFailedResult(HttpResult result) {

                                    }
                                });
                    }
                });
                break;

            case R.id.fl_exit_home:
                // Starts WakeUpDevService for each LiteOS camera first, then the thread below
                // connects the non-LiteOS ones; both walk the shared HiDataValue.CameraList.
                connectLiteosDev();
                HiThreadConnect hiThreadConnect = new HiThreadConnect();
                hiThreadConnect.start();
                break;

            case R.id.fl_clean_cache:

                // Opens LiveViewActivity for str_uid through the "uid" extra.
                Bundle bundle = new Bundle();

                bundle.putString("uid",str_uid);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(SettingsActivity2.this, LiveViewActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_version:
                VersionRequestManager.with().checkVersion(this, isUpdate -> {
                });
                break;

            case R.id.fl_about_us:
                Bundle result = new Bundle();
                result.putInt("type", ContentActivity.TYPE_ABOUT_US);
                ActivityUtils.switchTo(SettingsActivity2.this, ContentActivity.class, result);
                break;

            case R.id.fl_feedback:
                DialogUtils.showPhoneDialog(this, "联系客服", "13800000000", "拨打",
                        dialogView -> call("13800000000"));
                break;

            case R.id.fl_account_bind:
                // An empty stored phone sends the user to CheckPhoneActivity; any stored phone
                // opens AccountBindActivity.
                if (TextUtils.isEmpty(LoginUserManager.getInstance().getPhone())) {
                    startActivity(new Intent(this, CheckPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, AccountBindActivity.class));
                }
                break;

            case R.id.btn_exit:
                DialogUtils.showDialog(this, "您确定要退出吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When ViewUtils.isDouble() reports true, the tap is ignored and no logout
                        // work runs.
                        if (ViewUtils.isDouble()) {
                            return;
                        }

                        // Clears login state and closes the socket client before finishing the
                        // activity.
                        LoginUserManager.getInstance().clean();
                        SocketClientInstanceManager.getInstance().close();
                        SettingsActivity2.this.finish();
                    }
                });
                break;
        }
    }

    /**
     * Background worker started from fl_exit_home. It walks HiDataValue.CameraList by index and
     * registers this activity as session listener on every camera whose connect state is 0. It
     * calls connect() only on those that are not LiteOS and pauses 100 ms after each handled
     * camera.
     */
    public class HiThreadConnect extends Thread {
        private int connnum = 0;

        @Override
        public synchronized void run() {
            connnum = 0;
            // Re-reads the list size on each pass, so cameras added while the loop runs are also
            // visited.
            while (connnum < HiDataValue.CameraList.size()) {
                MyCamera camera = HiDataValue.CameraList.get(connnum);
                HiLog.e("==ConnectState=" + camera.getConnectState());
                if (camera != null && camera.getConnectState() == 0) {
                    // LiteOS cameras with state 0 are registered too, even though connect() is
                    // skipped for them.
                    camera.registerIOSessionListener(SettingsActivity2.this);
                    //睡眠设备不需要连接
                    if (!camera.getIsLiteOs()) {
                        camera.connect();
                    }
                    try {
                        // Spaces connect attempts 100 ms apart; an interrupt is only logged and
                        // the loop continues.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                connnum++;
            }
        }
    }

    private void connectLiteosDev() {
        for (MyCamera mCamera : HiDataValue.CameraList) {
            if (mCamera.getIsLiteOs()) {
                wakeUpAndConnect(mCamera);
            }
        }
    }

    /**
     * Starts WakeUpDevService for one camera's UID. From Android M on, a missing
     * WRITE_EXTERNAL_STORAGE permission makes it call HiTools.checkPermissionAll instead and skip
     * this camera, so the user must tap again after granting. Because connectLiteosDev calls this
     * for each LiteOS camera, each one repeats the permission request.
     */
    private void wakeUpAndConnect(MyCamera mCamera) {
        // 根据Android版本进行相应的处理
        if (HiDataValue.ANDROID_VERSION >= Build.VERSION_CODES.M) {
            if (!HiTools.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                HiTools.checkPermissionAll(this);
                return;
            }
        }
        Intent wakeUpIntent = new Intent(this, WakeUpDevService.class);
        wakeUpIntent.putExtra("uid", mCamera.getUid());
        startService(wakeUpIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from every non-null camera in the shared list, not only those
        // HiThreadConnect registered, so the cameras drop their reference to this destroyed
        // activity.
        for (MyCamera camera : HiDataValue.CameraList) {
            if (camera != null) {
                camera.unregisterIOSessionListener(this);
            }
        }
    }

    @Override
    public void receiveIOCtrlData(HiCamera hiCamera, int command, byte[] data, int result) {
        // Only command 37125 is handled; every other command is ignored.
        switch (command) {
            case 37125:
                // 接收设备返回的位图数据
                if (result == 0) {
                    ((MyCamera) hiCamera).reciveBmpBuffer(data);
                }
                break;
        }
    }

    @Override
    public void receiveSessionState(HiCamera hiCamera, int state) {
        // Session state changes are only logged, and only when HiDataValue.isDebug is set.
        if (HiDataValue.isDebug) {
            HiLog.v("uid:" + hiCamera.getUid() + "  state:" + state);
        }
    }
}
