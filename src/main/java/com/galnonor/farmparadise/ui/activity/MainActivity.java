/*
 * Hosts the app's bottom-tab shell and keeps one cached fragment per tab, swapping them into
 * R.id.act_main_fragment through showFragment. On startup, and again after a "login_success"
 * event, it posts a sign request and loads the user's hometown list. It then fetches the first
 * listed village, saves it in LoginUserManager and shows the HOME tab. The LIVE, MINE and send
 * buttons depend on login state, and LIVE also needs a saved village. A version check runs on
 * resume until its callback fires. Back must be pressed twice within TIME_EXIT to leave.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HometownListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.VillageData;
import com.galnonor.farmparadise.service.manager.SocketClientInstanceManager;
import com.galnonor.farmparadise.service.manager.VersionRequestManager;
import com.galnonor.farmparadise.ui.fragment.LiveListFragmentNew;
import com.galnonor.farmparadise.ui.fragment.MineFragment;
import com.galnonor.farmparadise.ui.fragment.MyVillageFragment;
import com.galnonor.farmparadise.ui.fragment.StoreFragment;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.velrevia.sdk.VelreViaSDK;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseModuleActivity {

    /**
     * Each tab has an icon and a label. showFragment resets all five to the unchecked image and
     * colour c11, then marks the chosen one with its checked image and colour c3.
     */
    @BindView(R.id.bottom_menu_home_img)
    ImageView imgHome;
    @BindView(R.id.bottom_menu_ganji_img)
    ImageView imgLive;
    @BindView(R.id.bottom_menu_send_img)
    ImageView imgSend;
    @BindView(R.id.bottom_menu_store_img)
    ImageView imgStore;
    @BindView(R.id.bottom_menu_mine_img)
    ImageView imgMine;

    @BindView(R.id.bottom_menu_home_txt)
    TextView txtHome;
    @BindView(R.id.bottom_menu_ganji_txt)
    TextView txtLive;
    @BindView(R.id.bottom_menu_send_txt)
    TextView txtSend;
    @BindView(R.id.bottom_menu_store_txt)
    TextView txtStore;
    @BindView(R.id.bottom_menu_mine_txt)
    TextView txtMine;

    /**
     * Fragments are created lazily and reused across tab switches. Setting a field back to null
     * makes the next showFragment call build a new instance.
     */
    LiveListFragmentNew liveListFragment;
    MyVillageFragment homeFragment;
    StoreFragment storeFragment;
    MineFragment mineFragment;

    /**
     * The status bar is made translucent with light-mode icons here, which is why initStatusBar is
     * left empty.
     */
    @Override
    public void initData() {
        super.initData();
        StatusBarUtil.setActivityTransluctent(MainActivity.this);
        StatusBarUtil.setStatusBarLightMode(getWindow(), true);
        // The socket connects only for a logged-in user and only when it is not already connected,
        // so re-entering initData does not open a second connection.
        if (LoginUserManager.getInstance().isLogin()) {
            if (!SocketClientInstanceManager.getInstance().isConnected()) {
                SocketClientInstanceManager.getInstance().connect();
            }
        }
        sign();
        getHometownFormServer();
    }

    /**
     * The sign request is skipped for guests. A failed request is ignored, and the success result
     * goes only to the shared callback handling.
     */
    private void sign() {
        if (!LoginUserManager.getInstance().isLogin()) {
            return;
        }
        HttpUtils.with(this).doPost().url(HttpApiConstant.URL_SIGN).enqueue(new CommonHttpCallback<HttpResult>() {
            @Override
            public void serviceSuccessResult(HttpResult result) {
                super.serviceSuccessResult(result);
            }

            @Override
            public void serviceFailedResult(HttpResult result) {

            }
        });
    }

    /**
     * Only the "login_success" tag is handled. It re-initialises the SDK through the application,
     * then repeats the same sign and hometown steps that initData performs for the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("login_success")) {
            MyApplication.getInstance().initSDK();
            // The cached home fragment is dropped so that the HOME tab shown after the reload is a
            // new MyVillageFragment rather than the instance built for the previous session.
            homeFragment = null;
            sign();
            getHometownFormServer();
        }
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The flag becomes true only when the version callback fires, whatever value it passes. Until
     * then every onResume starts another check.
     */
    boolean isCheckVersion;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCheckVersion) {
            VersionRequestManager.with()
                    .checkVersion(MainActivity.this, isLast -> isCheckVersion = true);
        }
    }

    private long mBackPressed;

    /**
     * mBackPressed starts at 0, so the first press always shows the toast and stores the current
     * time. Example: a first press at 10000 ms and a second at 11500 ms gives 12000 > 11500, so
     * the activity finishes. A second press at 12500 ms fails the test, shows the toast again and
     * restarts the window from 12500.
     */
    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            ToastUtils.showToast("再点击一次返回退出程序");
        }
        mBackPressed = System.currentTimeMillis();
    }

    private static final int TIME_EXIT = 2000;

    /**
     * After the base teardown, the shared camera list is cleared and the SDK is uninitialised
     * before the process is killed, because nothing runs after killProcess.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HiDataValue.CameraList.clear();
        VelreViaSDK.uninit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The first request filters hometowns by the user's id and sorts them by id descending, so
     * index 0 is the entry with the highest id. Every outcome of this method ends in
     * showFragment(HOME), except a village lookup that succeeds with null data.
     */
    private void getHometownFormServer() {
        String json = new HttpJsonBuilder.Builder().addEqual("userId", LoginUserManager.getInstance().getLoginUser().getUserId() + "").addOrder("id", "desc").build().toJson();
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_HOMETOWN_LIST).setJson(json).enqueue(new CommonHttpCallback<HometownListEntity>() {

            @Override
            public void serviceSuccessResult(HometownListEntity result) {
                if (!LoginUserManager.getInstance().isLogin() || result.getData() == null || result.getData().isEmpty()) {
                    LoginUserManager.getInstance().saveVillage(null);
                    showFragment(TabSelect.HOME);
                } else {
                    //获取村庄信息
                    String json = new HttpJsonBuilder.Builder().addEqual("id", result.getData().get(0).getVillageId() + "").build().toJson();
                    // A second request looks up the village by the first entry's villageId. This
                    // lookup only begins after the list call succeeds, so the village is always
                    // resolved from fresh list data.
                    HttpUtils.with(MainActivity.this).doJsonPost().url(HttpApiConstant.URL_VILLAGE_GET).setJson(json).enqueue(new CommonHttpCallback<VillageData>() {
                        @Override
                        public void serviceSuccessResult(VillageData data) {
                            LoginUserManager.getInstance().saveVillage(data.getData());
                            // The village is saved even when null, but the tab is switched only
                            // when there is a village to show.
                            if (data.getData() != null) {
                                showFragment(TabSelect.HOME);
                            }
                        }

                        @Override
                        public void serviceFailedResult(VillageData result) {
                            showFragment(TabSelect.HOME);
                        }
                    });
                }
            }

            @Override
            public void serviceFailedResult(HometownListEntity result) {
                // Only failure code "60001" clears the saved village. Other failures keep the
                // previously saved village and still show HOME.
                if (result != null && "60001".equals(result.getCode())) {
                    LoginUserManager.getInstance().saveVillage(null);
                }
                showFragment(TabSelect.HOME);
            }
        });
    }


    /**
     * All five bottom buttons route here. The isSelected checks skip a switch request when the
     * tab's icon is flagged as selected.
     */
    @OnClick({
            R.id.bottom_menu_home,
            R.id.bottom_menu_ganji,
            R.id.bottom_menu_mine,
            R.id.bottom_menu_send,
            R.id.bottom_menu_store,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_menu_ganji:
                if (!imgLive.isSelected()) {
                    if (!LoginUserManager.getInstance().isLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        // LIVE needs both a login and a saved village. Without a village, the user
                        // is sent to CreateVillageActivity with a toast, and the tab stays
                        // unchanged.
                        if (LoginUserManager.getInstance().getVillage() == null) {
                            startActivity(new Intent(MainActivity.this, CreateVillageActivity.class));
                            ToastUtils.showToast("请先加入村庄");
                            return;
                        }
                        showFragment(TabSelect.LIVE);
                    }
                }
                break;
            case R.id.bottom_menu_home:
                if (!imgHome.isSelected()) {
                    showFragment(TabSelect.HOME);
                }
                break;
            case R.id.bottom_menu_store:
                if (!imgStore.isSelected()) {
                    showFragment(TabSelect.STORE);
                }
                break;
            case R.id.bottom_menu_mine:
                if (!LoginUserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (!imgMine.isSelected()) {
                        showFragment(TabSelect.MINE);
                    }
                }
                break;

            // Send never becomes a tab. It opens SendMainActivity with custom enter and exit
            // animations, and guests go to LoginActivity instead.
            case R.id.bottom_menu_send:
                if (!LoginUserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                ActivityUtils.switchTo((Context) this, SendMainActivity.class);
                overridePendingTransition(R.anim.enter_anim,R.anim.exit_anim);
                break;
        }
    }

    /**
     * SEND has no case in showFragment, so passing it leaves every tab unchecked and commits an
     * empty transaction.
     */
    public enum TabSelect {
        HOME, LIVE, SEND, STORE, MINE
    }

    /**
     * Every tab is first reset to its unchecked look and setSelected(false), and then only the
     * chosen tab's image and text colour are changed.
     */
    public void showFragment(TabSelect select) {
        imgHome.setSelected(false);
        imgHome.setImageResource(R.mipmap.icon_home_unchecked);
        txtHome.setTextColor(getResources().getColor(R.color.c11));
        imgLive.setSelected(false);
        imgLive.setImageResource(R.mipmap.live_unsel);
        txtLive.setTextColor(getResources().getColor(R.color.c11));
        imgSend.setSelected(false);
        imgSend.setImageResource(R.mipmap.icon_send_unchecked);
        txtSend.setTextColor(getResources().getColor(R.color.c11));
        imgStore.setSelected(false);
        imgStore.setImageResource(R.mipmap.icon_score_store_unchecked);
        txtStore.setTextColor(getResources().getColor(R.color.c11));
        imgMine.setSelected(false);
        imgMine.setImageResource(R.mipmap.icon_mine_unchecked);
        txtMine.setTextColor(getResources().getColor(R.color.c11));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (select) {
            case HOME:
                imgHome.setImageResource(R.mipmap.icon_home_checked);
                txtHome.setTextColor(getResources().getColor(R.color.c3));
                // A replace happens only when the fragment is new or not currently visible.
                // Choosing the tab that is already showing just recolours the icons and commits
                // nothing.
                if (homeFragment == null || !homeFragment.isVisible()) {
                    if (homeFragment == null)
                        homeFragment = new MyVillageFragment();
                    transaction.replace(R.id.act_main_fragment, homeFragment);
                }
                break;
            case LIVE:
                imgLive.setImageResource(R.mipmap.live_sel);
                txtLive.setTextColor(getResources().getColor(R.color.c3));
                if (liveListFragment == null || !liveListFragment.isVisible()) {
                    if (liveListFragment == null)
                        liveListFragment = new LiveListFragmentNew();
                    transaction.replace(R.id.act_main_fragment, liveListFragment);
                }
                break;
            case STORE:
                imgStore.setImageResource(R.mipmap.icon_score_store_checked);
                txtStore.setTextColor(getResources().getColor(R.color.c3));
                if (storeFragment == null || !storeFragment.isVisible()) {
                    if (storeFragment == null)
                        storeFragment = new StoreFragment();
                    transaction.replace(R.id.act_main_fragment, storeFragment);
                }
                break;
            case MINE:
                imgMine.setImageResource(R.mipmap.icon_mine_checked);
                txtMine.setTextColor(getResources().getColor(R.color.c3));
                if (mineFragment == null || !mineFragment.isVisible()) {
                    if (mineFragment == null)
                        mineFragment = new MineFragment();
                    transaction.replace(R.id.act_main_fragment, mineFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this run from HTTP callbacks that may arrive after the
        // activity's state has been saved. executePendingTransactions then applies the transaction
        // at once, so later isVisible checks see the result.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

}
