/*
 * Shows a paged, searchable list of live camera streams for one region and keeps each listed
 * camera's connection and status badge current. requestLiveList posts the search text, region
 * codes and page number, fills the shared lives list, then calls connectCamera. connectCamera adds
 * each fully described camera to HiDataValue.CameraList, registers this fragment as its session
 * listener and starts one HiThreadConnect walk over that list. Session callbacks and server status
 * replies become Handler messages that set each camera's mState and refresh the adapter, and item
 * clicks read that state to decide whether the detail screen opens. For low-power cameras, a
 * 20-second poll runs from onResume until onPause, and a QueryBean event with code 100 starts a
 * first-server query that can fall back to a second server.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.HiTools;
import com.galnonor.farmparadise.hicamera.MyCamera;
import com.galnonor.farmparadise.hicamera.SharePreUtils;
import com.galnonor.farmparadise.hicamera.SsidUtils;
import com.galnonor.farmparadise.hicamera.bean.QueryBean;
import com.galnonor.farmparadise.hicamera.service.QueryDevStatusService;
import com.galnonor.farmparadise.hicamera.service.WakeUpDevService;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.LiveListEntity;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.ApplicationForActivity;
import com.galnonor.farmparadise.ui.activity.LiveDetailNewActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.adapter.LiveListNewAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.control.HiCamera;
import com.velrevia.tools.HiLitosSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseFragment;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 */
public class LiveListFragmentNew extends BaseFragment implements OnItemClickListener, OnChildItemClickListener, ICameraIOSessionCallback {
    /**
     * Set up in onCreateView; requestLiveList and the handlers use these views afterwards, so they
     * must not run before the view exists.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LiveListNewAdapter adapter;
    /**
     * Backing list handed to LiveListNewAdapter. It is changed in place, never replaced, so the
     * adapter keeps seeing the same list after each notifyDataSetChanged.
     */
    private ArrayList<LiveListEntity.Live> lives = new ArrayList<>();
    /**
     * One-based page number. Refresh and search reset it to 1, load-more raises it before the
     * request, and a failed request lowers it again.
     */
    private AtomicInteger currPage = new AtomicInteger(1);
    /**
     * Search text, read from the search box on each editor action and sent as the camName filter.
     */
    private String camName = "";
    /**
     * Region filters. They start empty and are filled from the "village" argument in
     * onFragmentFirstVisible, and every list request sends them.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    private String streetCode = "";
    private View emptyView;
    /**
     * Holds the running connect walk, or null when none runs. It is read and written only inside
     * synchronized blocks on this fragment.
     */
    HiThreadConnect connectThread = null;

    /**
     * The what codes for mRequestHandler. REQUEST_LITE_OS_STATUE drives the repeating poll. Each
     * other code carries the MyCamera in msg.obj and reports the outcome of a status query.
     */
    private static final int REQUEST_LITE_OS_STATUE = 10000;
    private static final int REQUEST_TIME_OUT = 10001;
    private static final int SECOND_REQUEST_ON_FAILURE = 10002;
    private static final int SECOND_REQUEST_ON_LINE = 10003;
    private static final int SECOND_REQUEST_OFF_LINE = 10004;
    private static final int SECOND_REQUEST_SLEEP = 10005;
    private static final int FIRST_REQUEST_ON_LINE = 10006;
    private static final int FIRST_REQUEST_SLEEP = 10007;
    /**
     * 低功耗设备状态查询请求工具
     */
    private OkHttpClient okHttpClient;
    /**
     * Created lazily by handLiteOSState in onResume, so it stays null until the fragment first
     * resumes. The status callbacks check it for null before sending.
     */
    private Handler mRequestHandler;

    {
        // Instance initializer, so each fragment gets its own client with a 5-second connect
        // timeout. Only requestFirstServer and requestSecondServer use it.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool())
                .build();
    }

    @Override
    public int getLayoutResId() {
        System.out.println("------LiveListFragmentNew--getLayoutResId------");
        return R.layout.fragment_live_list;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any view lookup that finds nothing would throw on the listener calls below, so the
        // layout from getLayoutResId must contain all of these ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        System.out.println("------LiveListFragmentNew--onCreateView------");
        emptyView = view.findViewById(R.id.empty_layout);
        TitleLayout titleBar = (TitleLayout) view.findViewById(R.id.title_bar);
        // Inside MainActivity the title bar is padded down by the status bar height and its back
        // button is hidden; other hosts keep the default bar.
        if (getActivity() instanceof MainActivity) {
            titleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            titleBar.setBackVisibility(View.GONE);
        }
        titleBar.setTitle(getString(R.string.live_list));
        EditText searchEdit = (EditText) view.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // camName is updated on every editor action, but only the search action starts a
                // new first-page request. A later refresh or load-more also uses text that was
                // typed without pressing search.
                camName = searchEdit.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currPage.set(1);
                    requestLiveList();
                    return true;
                }
                return false;
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.f_rv);
        adapter = new LiveListNewAdapter(getContext(), lives);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(this);
        adapter.setOnChildItemClickListener(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_layout);
        // Pull-to-refresh restarts from page 1, so the success callback clears lives before adding
        // the new records.
        refreshLayout.setOnRefreshListener((refreshlayout) -> {
            currPage.set(1);
            requestLiveList();
        });
        // The page is raised before the request. If the request fails, serviceFailedResult lowers
        // it again so the same page is asked for next time.
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            currPage.incrementAndGet();
            requestLiveList();
        });
        // The add button opens ApplicationForActivity from the host activity.
        view.findViewById(R.id.tv_add).setOnClickListener((v) -> {
            getActivity().startActivity(new Intent(getActivity(), ApplicationForActivity.class));
        });
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        System.out.println("------LiveListFragmentNew--onFragmentFirstVisible------");
        // With no arguments the region codes stay empty strings. When arguments exist, a "village"
        // entry is assumed; a null one would throw on getProvinceCode.
        if (getArguments() == null)
            return;
        Village village = (Village) getArguments().getSerializable("village");
        provinceCode = village.getProvinceCode();
        cityCode = village.getCityCode();
        areaCode = village.getDistrictCode();
        streetCode = village.getStreetCode();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        System.out.println("------LiveListFragmentNew--onFragmentVisibleChange------");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load from page 1. The isRegistered check keeps a second onViewCreated
        // from registering this fragment with EventBus twice.
        currPage.set(1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        System.out.println("------LiveListFragmentNew--onViewCreated------");
        requestLiveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and detaches this fragment from every non-null camera,
        // so cameras that outlive the fragment stop calling back into it.
        EventBus.getDefault().unregister(this);
        for (MyCamera myCamera : HiDataValue.CameraList) {
            if (myCamera != null) {
                myCamera.unregisterIOSessionListener(this);
            }
        }
    }


    /**
     * Posts the filters with a page size of 5 and fills lives from the reply. For example, a
     * load-more from page 2 sends pageNum 3 and appends up to five records.
     */
    private void requestLiveList() {
        HttpUtils.with(getContext())
                .url(HttpApiConstant.URL_LIVE_LIST)
                .addParam("camName", camName)
                .addParam("provinceCode", provinceCode)
                .addParam("cityCode", cityCode)
                .addParam("areaCode", areaCode)
                .addParam("streetCode", streetCode)
                .addParam("pageNum", currPage.get())
                .addParam("pageSize", 5)
                .post()
                .enqueue(new CommonHttpCallback<LiveListEntity>() {
                    @Override
                    public void serviceSuccessResult(LiveListEntity liveListEntity) {
                        // Ends the refresh spinner in every outcome. Load-more is ended separately
                        // below, either as "no more data" or as a normal finish.
                        refreshLayout.finishRefresh();
                        if (liveListEntity.data == null || liveListEntity.data.records.isEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (currPage.get() == 1) {
                                lives.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (lives.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Page 1 replaces the list, later pages append; an empty page stops
                        // load-more; an empty page 1 empties the list, a later one keeps it.
                        if (currPage.get() == 1) {
                            lives.clear();
                        }
                        // Ends load-more normally, so more pages can still be requested after a
                        // non-empty page.
                        refreshLayout.finishLoadMore();
                        lives.addAll(liveListEntity.data.records);
                        // Runs after the new records are in lives, so the cameras for this page
                        // are added and a connect walk is started before the list redraws.
                        connectCamera();
                        adapter.notifyDataSetChanged();
                        if (lives.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void serviceFailedResult(LiveListEntity liveListEntity) {
                        // On failure the page number steps back. For example, if page 3 fails it
                        // returns to 2, and the next load-more asks for 3 again. Page 1 never goes
                        // below 1.
                        refreshLayout.finishRefresh();
                        if (currPage.get() > 1) {
                            currPage.decrementAndGet();
                        }
                        // Passing false tells the layout that load-more did not succeed, while the
                        // list keeps its current rows.
                        refreshLayout.finishLoadMore(false);
                        if (lives.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Signed-out users are sent to LoginActivity instead of the detail screen.
        if (!LoginUserManager.getInstance().isLogin()) {
            startActivity(new Intent(MyApplication.getInstance(), LoginActivity.class));
            return;
        }
        LiveListNewAdapter liveListNewAdapter = (LiveListNewAdapter) adapter;
        LiveListEntity.Live item = liveListNewAdapter.getItem(position);
        if (item == null)
            return;
        // The camera is looked up through the adapter by the item's camUid. Rows with no matching
        // camera do nothing when tapped.
        MyCamera myCamera = liveListNewAdapter.getMyCamera(item.camUid);
        if (myCamera == null)
            return;
        int connectState = myCamera.getConnectState();
        // Opens the detail screen only when the status badge is 2 or the session reports connect
        // state 4. Any other state ignores the tap.
        if (myCamera.mState == 2 || connectState == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", myCamera.uid);
            bundle.putString("title", item.camTitle);
            bundle.putInt("voteNum", item.voteNum);
            // Passes the row's adverts list so the detail screen can show them alongside uid,
            // title and vote count.
            bundle.putParcelableArrayList("adverts", item.levelAdvers);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(getContext(), LiveDetailNewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onChildItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Returns early when ViewUtils.isDouble() reports a repeated tap, so one tap does not
        // start two share requests.
        if (ViewUtils.isDouble()) return;
        LiveListEntity.Live item = ((LiveListNewAdapter) adapter).getItem(position);
        // Sharing needs the camera's saved thumbnail at filesDir/thumb/<camUid>. If that file is
        // missing, a toast is shown and nothing is requested.
        String path = getContext().getFilesDir().getAbsolutePath() + "/thumb/" + item.camUid;
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToast(getString(R.string.can_not_share_live_without_picture));
            return;
        }
        Bitmap decodeFile = BitmapFactory.decodeFile(path);
        share(decodeFile, item);
    }

    /**
     * Fetches the share link from the server, then shows the share dialog with the thumbnail and
     * the row's title.
     */
    private void share(Bitmap bitmap, LiveListEntity.Live live) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        mProgressDialog.show();
        HttpUtils.with(getContext())
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress shareAddress) {
                        super.serviceFailedResult(shareAddress);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress shareAddress) {
                        mProgressDialog.dismiss();
                        // An empty reply or empty content ends quietly after the dialog is
                        // dismissed, with no share dialog and no message.
                        if (shareAddress.data == null || TextUtils.isEmpty(shareAddress.data.content))
                            return;
                        // Choice 0 shares to WXUtils.MESSAGE and choice 1 to WXUtils.PYQ. Any
                        // other index returns true without sharing.
                        DialogUtils.showShareDialog(getContext(), (index) -> {
                            if (index == 0) {
                                WXUtils.shareWxBitmap(shareAddress.data.content, bitmap, getString(R.string.app_name), live.camTitle, WXUtils.MESSAGE, -1L);
                                return true;
                            }
                            if (index == 1) {
                                WXUtils.shareWxBitmap(shareAddress.data.content, bitmap, getString(R.string.app_name), live.camTitle, WXUtils.PYQ, -1L);
                                return true;
                            }
                            return true;
                        });
                    }
                });
    }

    /**
     * Turns each listed camera into a MyCamera, hooks every camera in CameraList to this fragment,
     * then makes sure a connect walk is running.
     */
    private void connectCamera() {
        if (lives == null) {
            return;
        }

        for (int i = 0; i < lives.size(); i++) {
            LiveListEntity.Live live = lives.get(i);
            // A row is skipped unless it has a user name, a password and a uid. The uid must also
            // survive HiTools.handUid as a non-empty string.
            if (!TextUtils.isEmpty(live.camUserName) && !TextUtils.isEmpty(live.camPassword) && !TextUtils.isEmpty(live.camUid)) {

                String uid = HiTools.handUid(live.camUid);
                if (!TextUtils.isEmpty(uid)) {
                    addCamera(live.camUserName, live.camPassword, uid);
                }
            }

        }

        // Each non-null camera in the shared list gets the no-argument unregister call before this
        // fragment is registered. This covers cameras added earlier as well as this page's.
        for (MyCamera myCamera : HiDataValue.CameraList) {
            if (myCamera != null) {
                myCamera.unregisterIOSessionListener();
                myCamera.registerIOSessionListener(this);
            }

        }
        // The thread clears connectThread itself when it finishes, so a null here means no walk is
        // running. A running walk re-reads the list's size, so it reaches the cameras just added.
        synchronized (this) {
            if (connectThread == null) {
                connectThread = new HiThreadConnect();
                connectThread.start();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the low-power status poll each time the fragment resumes. onPause removes the
        // pending poll message.
        handLiteOSState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the poll message is removed. Status replies already queued as other message codes
        // are still handled while paused.
        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(REQUEST_LITE_OS_STATUE);
        }
    }

    /**
     * Builds a MyCamera with the localized camera name, stores it in the database and in
     * CameraList, and flags it as newly added.
     */
    private MyCamera addCamera(String UserName, String UserPwd, String UID) {
        MyCamera camera = new MyCamera(getActivity(), getString(R.string.camera), UID, UserName, UserPwd);
        camera.isFirstAdd = true;
        camera.saveInDatabase(getActivity());
        camera.saveInCameraList();
        // Both low-power uid checks mark the camera LiteOS and give it HiTools.get4G_MAC() as its
        // MAC. The 4G check also sets the 4G flag. Both values are later passed to the status
        // query URLs.
        if (HiTools.isOtherLiteosDev(UID)) {
            camera.setIsLiteOs(true);

            if (!TextUtils.isEmpty("")) {
                camera.setmMacAddress(""
                );
            } else {
                camera.setmMacAddress(HiTools.get4G_MAC());
            }
        }
        if (HiTools.is4GLiteosDev(UID)) {
            camera.setmIs_4G(true);
            camera.setIsLiteOs(true);
            camera.setmMacAddress(HiTools.get4G_MAC());
        }
        // For LiteOS cameras, the default alarm push is saved as on under
        // "<uid>isOpenedDefaultAlarmPush". If the stored timer flag will not parse as a number, a
        // random int is used instead.
        if (camera.getIsLiteOs()) {
            SharePreUtils.putInt("cache", getActivity(), camera.getUid() + "isOpenedDefaultAlarmPush", 1);
            try {
                camera.setTimerFlag(camera.getAddTimerFlag());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                camera.setTimerFlag(new Random().nextInt());
            }
        }

        // When the phone's Wi-Fi SSID starts with "IPCAM", the camera is put in AP run mode and a
        // setsysmode request is sent to the device. The reply callback is empty, so its outcome is
        // ignored.
        String ssid = SsidUtils.getSSID(getActivity());
        if (HiTools.isWifiConnected(getActivity()) && !TextUtils.isEmpty(ssid)) {
            if (ssid.startsWith("IPCAM")) {
                camera.setIsAPRunMode(true);
                HiLitosSDK sdk = new HiLitosSDK((result, arg1, arg2, arg3) -> {
                });
                sdk.HttpRequest("192.168.55.1", 15555, "/liteos/param.cgi?cmd=setsysmode&-mode=1&", 5, 5);
            }
        }

        return camera;
    }

    /**
     * Starts a wake-up service for each LiteOS camera in the shared list.
     */
    private void connectLiteosDev() {
        for (MyCamera addCam : HiDataValue.CameraList) {
            if (addCam.getIsLiteOs()) {
                wakeUpAndConnect(addCam);
            }
        }
    }

    private void wakeUpAndConnect(MyCamera myCam) {
        // On Android M and later, a missing storage write permission triggers the permission
        // request and returns without starting the service. The wake-up happens only on a later
        // call that has the permission.
        if (HiDataValue.ANDROID_VERSION >= Build.VERSION_CODES.M) {
            if (!HiTools.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                HiTools.checkPermissionAll(getActivity());
                return;
            }
        }
        Intent intent = new Intent(getActivity(), WakeUpDevService.class);
        intent.putExtra("uid", myCam.getUid());
        getActivity().startService(intent);
    }


    //低功耗状态start==========================================================
    private void handLiteOSState() {
        if (mRequestHandler == null) {
            mRequestHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    MyCamera camera = (MyCamera) msg.obj;
                    switch (msg.what) {
                        // One poll step: queries every LiteOS camera, then schedules itself again
                        // after 1000 * 10 * 2 = 20000 ms. The loop continues until onPause removes
                        // the message.
                        case REQUEST_LITE_OS_STATUE:
                            if (HiDataValue.isFirstIn) {
                                HiDataValue.isFirstIn = false;
                            }
                            Log.w("CamHi", "==============低功耗状态查询开始=============");
                            requestCameraState();
                            mRequestHandler.sendEmptyMessageDelayed(REQUEST_LITE_OS_STATUE,
                                    1000 * 10 * 2);
                            break;
                        // On the first timeout, with a reconnect count of 0, the status is queried
                        // again and the count is raised. On a later timeout the badge becomes 3.
                        case REQUEST_TIME_OUT:
                            if (camera == null) return;
                            if (camera.getReConnectCount() == 0) {
                                QueryDevStatus(camera);
                                Log.w("CamHi", camera.getUid() + " 连接超时进行第二连接");
                                camera.setReConnectCount(camera.getReconnectTimes() + 1);
                            } else {
                                notifyByState(camera, 3);
                            }
                            break;
                        // When the second server cannot be reached, a session already in connect
                        // state 4 still counts as 2. Otherwise the badge becomes 3.
                        case SECOND_REQUEST_ON_FAILURE:
                            if (camera == null) return;
                            if (camera.getConnectState() != 4) {
                                notifyByState(camera, 3);
                            } else {
                                notifyByState(camera, 2);
                            }
                            break;
                        case SECOND_REQUEST_ON_LINE:
                        case FIRST_REQUEST_ON_LINE:
                            if (camera == null) return;
                            notifyByState(camera, 2);
                            // 如果是APRun模式，连接上之后改为非APRun模式
                            if (camera.getIsLiteOs() && camera.getIsAPRunMode()) {
                                camera.setIsAPRunMode(false);
                            }
                            break;
                        // The off-line reply becomes 0 unless the session is already at connect
                        // state 4, which keeps 2. AP run mode is cleared as in the other reply
                        // cases.
                        case SECOND_REQUEST_OFF_LINE:
                            if (camera == null) return;
                            if (camera.getConnectState() != 4) {
                                notifyByState(camera, 0);
                            } else {
                                notifyByState(camera, 2);
                            }

                            if (camera.getIsLiteOs() && camera.getIsAPRunMode()) {
                                camera.setIsAPRunMode(false);
                            }
                            break;
                        // A sleep reply from either server becomes 1, unless the session is
                        // already at connect state 4, which keeps 2.
                        case SECOND_REQUEST_SLEEP:
                        case FIRST_REQUEST_SLEEP:
                            if (camera == null) return;
                            if (camera.getConnectState() != 4) {
                                notifyByState(camera, 1);
                            } else {
                                notifyByState(camera, 2);
                            }
                            // 如果是APRun模式，连接上之后改为非APRun模式
                            if (camera.getIsLiteOs() && camera.getIsAPRunMode()) {
                                camera.setIsAPRunMode(false);
                            }
                            break;
                    }
                }
            };
        }
        // On the first entry the first poll waits 20 s. Afterwards, any pending poll is removed
        // and one is sent right away, so resuming never leaves two poll loops running.
        if (HiDataValue.isFirstIn) {
            mRequestHandler.sendEmptyMessageDelayed(REQUEST_LITE_OS_STATUE,
                    1000 * 10 * 2);
        } else {
            mRequestHandler.removeMessages(REQUEST_LITE_OS_STATUE);
            mRequestHandler.sendEmptyMessage(REQUEST_LITE_OS_STATUE);
        }

    }

    /**
     * Only LiteOS cameras are checked. A system state of 1 or 2 marks the camera 0 without asking
     * a server.
     */
    private void requestCameraState() {
        for (MyCamera camera : HiDataValue.CameraList) {
            if (camera.getIsLiteOs()) {
                if ((camera.isSystemState == 1) || (camera.isSystemState == 2)) {
                    notifyByState(camera, 0);
                } else {
                    // 已连接设备热点（IPCAM-开头）时，按SSID中的UID判断是否为该设备，否则向服务器查询状态
                    String ssid = SsidUtils.getSSID(getContext());
                    if (getContext() != null) {
                        if (HiTools.isWifiConnected(getContext()) && !TextUtils.isEmpty(ssid)) {
                            if (ssid.startsWith("IPCAM")) {
                                try {
                                    // For example, an SSID of IPCAM-123 and a uid of AAA-123-BBB
                                    // both give "123" as their second dash-separated part, so the
                                    // camera is marked 2. If either string has no dash, the index
                                    // throws, the exception is logged, and the camera is skipped
                                    // without a server query.
                                    String[] ssids = ssid.split("-");
                                    String[] uids = camera.getUid().split("-");
                                    Log.i("CamHi", ssids[1] + "--ap设备是否连接的对应WiFi--" + uids[1]);
                                    if (ssids[1].equals(uids[1])) {
                                        camera.setIsAPRunMode(true);
                                        notifyByState(camera, 2);
                                        continue;
                                    } else {
                                        notifyByState(camera, 3);
                                        continue;
                                    }
                                } catch (Exception e) {
                                    Log.e(HiDataValue.tag, e.getMessage());
                                    continue;
                                }
                            }
                        }
                    }
                    // Reached when the phone is not on an IPCAM hotspot, so the query service is
                    // started for this camera.
                    QueryDevStatus(camera);
                }
            }
        }
    }

    /**
     * 按设备状态刷新Item
     *
     * @param camera
     * @param mState
     */
    private void notifyByState(MyCamera camera, int mState) {
        // Sets the state the adapter draws, then redraws the whole list. The logged position is
        // the camera's index in CameraList, not its row in the adapter.
        camera.mState = mState;
        adapter.notifyDataSetChanged();
        Log.i(HiDataValue.tag, camera.getUid() + " --低功耗设备刷新Item--" + "position==" + " " + HiDataValue.CameraList.indexOf(camera) + "::" + mState);
    }

    /**
     * 启动设备状态查询服务
     *
     * @param camera
     */
    private void QueryDevStatus(MyCamera camera) {
        // Returns without querying when the fragment is detached or the session is already at
        // connect state 4, so connected cameras are not polled.
        if (getContext() == null) {
            return;
        }
        if (camera.getConnectState() == 4) {
            return;
        }
        Intent intent = new Intent(getContext(), QueryDevStatusService.class);
        intent.putExtra("uid", camera.getUid());
        getContext().startService(intent);

    }
    //低功耗状态end==========================================================


    @Override
    public void receiveIOCtrlData(HiCamera camera, int command, byte[] data,
                                  int result) {
        // Only the one command below is handled. Every other command is ignored.
        switch (command) {
            case 37125:
                // Data goes to reciveBmpBuffer only when result is 0; its result is not used.
                if (result == 0) {
                    // 用于保存图片
                    if (((MyCamera) camera).reciveBmpBuffer(data)) {
                        // 截图成功
                    }
                }
                break;

        }
    }

    @Override
    public void receiveSessionState(HiCamera camera, int resultCode) {
        // Session callbacks hand the state to the handler field, so the adapter is updated on the
        // looper the handler was built on rather than on the calling thread.
        System.out.println("===receiveSessionState=======" + camera.getUid() + "  state:" + resultCode);
        Message msg = handler.obtainMessage();
        // This what code must match the case in handler.handleMessage, or the state change is
        // dropped.
        msg.what = -1879048191;
        msg.arg1 = resultCode;
        msg.obj = camera;
        handler.sendMessage(msg);
    }

    /**
     * 第一次连接,请求服务器地址
     *
     * @param queryBean
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void queryDevStatus(QueryBean queryBean) {
        // Runs on an EventBus background thread. Only events with query code 100 start the
        // first-server query, and null events are ignored.
        if (queryBean == null || queryBean.getQueryCode() != 100) return;
        requestFirstServer(queryBean.getCamera());
    }


    private void requestFirstServer(final MyCamera camera) {
        // One Message per query, carrying the camera. Its what code is set only once the reply is
        // known.
        final Message msg = new Message();
        msg.obj = camera;

        Request request = new Request.Builder()
                .url(HiTools.getUrlQueryOne(camera.getUid(), camera.getmMacAddress(), camera.getIs_4G()))
                .get()
                .build();
        // A failed call or an "off-line" reply falls through to the second server. "online" and
        // "sleep" are answered directly, and a null body or any other text sends no message, which
        // leaves the badge unchanged.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(HiDataValue.tag, camera.getUid() + "--第一个地址服务器返回失败:");
                requestSecondServer(camera);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) return;
                String responseStr = response.body().string();
                Log.d(HiDataValue.tag, camera.getUid() + "--第一个地址查询: " + responseStr);
                if (responseStr.equalsIgnoreCase("online")) {
                    if (mRequestHandler != null) {
                        msg.what = FIRST_REQUEST_ON_LINE;
                        mRequestHandler.sendMessage(msg);
                    }
                } else if (responseStr.equalsIgnoreCase("off-line")) {
                    requestSecondServer(camera);
                } else if (responseStr.equalsIgnoreCase("sleep")) {
                    if (mRequestHandler != null) {
                        msg.what = FIRST_REQUEST_SLEEP;
                        mRequestHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    private void requestSecondServer(final MyCamera camera) {
        final Message msg = new Message();
        msg.obj = camera;

        Request request = new Request.Builder()
                .url(HiTools.getUrlQueryTwo(camera.getUid(), camera.getmMacAddress(), camera.getIs_4G()))
                .get().build();
        // A socket timeout becomes REQUEST_TIME_OUT, which can retry once. Any other I/O failure
        // becomes SECOND_REQUEST_ON_FAILURE. Each of the three known replies has its own code, and
        // other text sends nothing.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(HiDataValue.tag, camera.getUid() + "--第二个地址查询失败: " + e.getClass().getSimpleName());
                if (mRequestHandler != null) {
                    if (e instanceof SocketTimeoutException) {
                        msg.what = REQUEST_TIME_OUT;
                        mRequestHandler.sendMessage(msg);
                    } else {
                        msg.what = SECOND_REQUEST_ON_FAILURE;
                        mRequestHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) return;
                String responseStr = response.body().string();
                Log.d(HiDataValue.tag, camera.getUid() + "--第二个地址查询: " + responseStr);
                if (responseStr.equalsIgnoreCase("online")) {
                    if (mRequestHandler != null) {
                        msg.what = SECOND_REQUEST_ON_LINE;
                        mRequestHandler.sendMessage(msg);
                    }
                } else if (responseStr.equalsIgnoreCase("off-line")) {
                    if (mRequestHandler != null) {
                        msg.what = SECOND_REQUEST_OFF_LINE;
                        mRequestHandler.sendMessage(msg);
                    }
                } else if (responseStr.equalsIgnoreCase("sleep")) {
                    if (mRequestHandler != null) {
                        msg.what = SECOND_REQUEST_SLEEP;
                        mRequestHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            MyCamera session = (MyCamera) msg.obj;
            switch (msg.what) {
                case -1879048191:
                    if (session == null) {
                        return;
                    }
                    if (adapter != null) {
                        // Any session event resets the system state to 0, so the next poll queries
                        // this camera again instead of marking it 0. For LiteOS cameras, a result
                        // of 4 sets the badge to 2 and a result of 3 sets it to 4.
                        session.isSystemState = 0;
                        if (session.getIsLiteOs()) {
                            if (msg.arg1 == 4) {
                                session.mState = 2;
                            } else if (msg.arg1 == 3) {
                                session.mState = 4;
                            }
                        }
                        // The list is redrawn only while the fragment has an activity. The state
                        // fields are updated even when it does not.
                        if (getActivity() != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // 会话状态：1 连接中，3 密码错误，4 登录成功
                    switch (msg.arg1) {
                        case 0:
                            // A result code of 0 clears the camera's mIsReceived_4179 flag. The
                            // other codes only log, apart from 4, which goes to handLoginSuccess.
                            session.mIsReceived_4179 = false;
                            break;
                        case 1:
                            System.out.println("----CAMERA_CONNECTION_STATE_CONNECTING----");
                            break;
                        case 4:
                            handLoginSuccess(session);
                            break;
                        case 3:
                            System.out.println("----密码错误----");
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * Returns early for a camera flagged with an error uid. Otherwise it only logs.
     */
    private void handLoginSuccess(MyCamera session) {
        if (session == null) {
            return;
        }
        if (session.isErrorUID()) {// 主动添加UID解析到错误的UID
            return;
        }
        System.out.println("---------登录成功后处理命令-----------");
    }

    /**
     * Walks CameraList in order, registering this fragment with each camera whose connect state is
     * 0. Only cameras that are not LiteOS are connected; LiteOS cameras just get the listener.
     */
    public class HiThreadConnect extends Thread {
        /**
         * Index into CameraList. The loop reads the list's size on every pass, so cameras appended
         * during the walk are reached too.
         */
        private int connnum = 0;

        public synchronized void run() {

            for (connnum = 0; connnum < HiDataValue.CameraList.size(); ) {
                MyCamera camera = HiDataValue.CameraList.get(connnum);
                System.out.println("----------ConnectState====     " + camera.getConnectState());
                if (camera.getConnectState() == 0) {
                    camera.unregisterDownloadListener();
                    camera.registerIOSessionListener(LiveListFragmentNew.this);

                    if (!camera.getIsLiteOs()) {

                        // 如果不是低功耗设备
                        try {
                            camera.connect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Waits 100 ms after each camera it acts on. For example, three
                        // disconnected cameras add about 300 ms to the walk.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                connnum++;
            }

            // Clearing the field lets the next connectCamera create a new thread; cameras added
            // after the walk ended get a new walk.
            synchronized (LiveListFragmentNew.this) {
                if (connnum < HiDataValue.CameraList.size()) {
                    connectThread = new HiThreadConnect();
                    connectThread.start();
                } else if (connectThread != null) {
                    connectThread = null;
                }
            }

        }
    }
}
