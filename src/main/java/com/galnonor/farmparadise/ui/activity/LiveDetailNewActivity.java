/*
 * Plays a live video stream from the camera in HiDataValue.CameraList whose uid matches the "uid"
 * extra, shows the title, vote count and a horizontal advert list from other extras, and switches
 * between portrait and full-screen landscape. Camera callbacks for mCamera are packed into
 * Messages and handled by handler. The handler hides the spinner when play-state command 0
 * arrives, saves one snapshot per screen instance, and starts or stops the stream on session
 * states. onResume starts the stream on a background thread and registers both listeners, while
 * onPause stops it and unregisters them. Sharing needs the saved snapshot file and fetches a share
 * link from the server first.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.HiToast;
import com.galnonor.farmparadise.hicamera.HiTools;
import com.galnonor.farmparadise.hicamera.MyCamera;
import com.galnonor.farmparadise.hicamera.MyLiveViewGLMonitor;
import com.galnonor.farmparadise.hicamera.model.LiveViewModel;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.Advers;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.ui.adapter.LiveAdvertAdapter;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.velrevia.callback.ICameraIOSessionCallback;
import com.velrevia.callback.ICameraPlayStateCallback;
import com.velrevia.control.HiCamera;
import com.velrevia.tools.Packet;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class LiveDetailNewActivity extends BaseActivity implements ICameraIOSessionCallback, ICameraPlayStateCallback, View.OnTouchListener {
    //全屏按钮
    private ImageView liveFullIV;
    //视频播放视图
    private MyLiveViewGLMonitor mMonitor;
    /**
     * Stays null when no camera in HiDataValue.CameraList has the "uid" extra; most uses below
     * check for this before calling it.
     */
    private MyCamera mCamera;
    /**
     * Quality captured at startup; session state 4 compares the camera's current quality with it
     * to decide whether recording must stop before the stream restarts.
     */
    private int mCameraVideoQuality;
    private ImageView mIvLoading2;
    /**
     * While false, session state 0 closes the screen before stopping the stream.
     */
    private boolean mIsSwitchResolution = false;
    private ArrayList<Advers> adverts = new ArrayList<>();
    private LiveAdvertAdapter adapter;
    //播放器视图包裹
    private FrameLayout fl_video;
    private LinearLayout infoll;
    /**
     * Tracks the requested orientation; the back arrow, the back key and the full-screen button
     * all branch on it.
     */
    private boolean isPortrait = true;
    /**
     * Set after the first snapshot is saved, so later play-state messages with command 0 don't
     * save it again during this screen instance.
     */
    private boolean isSaveSnapshot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_detailnew;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        String address = intent.getStringExtra("address");
        String title = intent.getStringExtra("title");
        TextView tvStatus = findViewById(R.id.tv_status);
        Drawable dot = getDrawable(R.drawable.circle_51c41a);
        dot.setBounds(0, 0, dot.getIntrinsicWidth(), dot.getIntrinsicHeight());
        tvStatus.setCompoundDrawables(dot, null, null, null);
        tvStatus.setText(getString(R.string.online));
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_vote_count)).setText("" + intent.getIntExtra("voteNum", 0));
        // The extra is copied into adverts, the same list the adapter is built on below.
        adverts.addAll(intent.getParcelableArrayListExtra("adverts"));

        adapter = new LiveAdvertAdapter(this, adverts);
        RecyclerView listRv = findViewById(R.id.list_rl);
        listRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listRv.setAdapter(adapter);
        // Tapping an advert opens WebActivity with that advert's adverUrl as the "url" extra.
        adapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(LiveDetailNewActivity.this, WebActivity.class)
                .putExtra("url", ((LiveAdvertAdapter) adapter).getItem(position).adverUrl)));

        mIvLoading2 = findViewById(R.id.iv_loading2);
        infoll = findViewById(R.id.infoll);
        fl_video = findViewById(R.id.fl_video);
        liveFullIV = findViewById(R.id.liveFullIV);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The first camera whose uid equals this extra wins; its listeners are registered and
            // its current video quality remembered.
            String UID = bundle.getString("uid");
            for (MyCamera camera : HiDataValue.CameraList) {
                //如果找到了当前的camera
                if (camera.getUid().equals(UID)) {
                    mCamera = camera;
                    mCamera.registerIOSessionListener(this);
                    mCamera.registerPlayStateListener(this);
                    mCameraVideoQuality = mCamera.getVideoQuality();
                    break;
                }
            }
        }
        // mCamera is still null here if no uid matched.
        HiTools.cameraWhetherNull(this, mCamera);
        // The spinner keeps rotating until the handler receives play-state command 0.
        showLoadingView();

        mMonitor = findViewById(R.id.monitor_live_view);
        mMonitor.setOnTouchListener(this);
        // Monitor and camera are bound to each other; the camera side is skipped when no camera
        // was found.
        mMonitor.setCamera(mCamera);
        if (mCamera != null) {
            mCamera.setLiveShowMonitor(mMonitor);
        }

        // In landscape the back arrow only returns to portrait; in portrait it closes the screen,
        // matching onBackPressed.
        findViewById(R.id.backIV).setOnClickListener(v -> {
            //判断是竖屏还是横屏
            if (!isPortrait) {
                //设置成竖屏
                setAppPortrait();
            } else {
                finish();
            }
        });

        findViewById(R.id.tv_share).setOnClickListener(view -> {
            // Quick repeated taps return here without starting another share request.
            if (ViewUtils.isDouble()) return;
            if (mCamera == null) return;
            // Sharing needs the frame that saveSnapshot wrote to files/thumb/<uid>; without that
            // file the user gets a toast and nothing is sent.
            String absolutePath = getFilesDir().getAbsolutePath() + "/thumb/" + mCamera.getUid();
            if (!new File(absolutePath).exists()){
                ToastUtils.showToast(getString(R.string.can_not_share_live_without_picture));
                return;
            }
            // The decoded frame and the "title" extra become the image and caption passed to
            // share.
            Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
            share(bitmap, title);

        });

        //监听全屏按钮
        liveFullIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isPortrait) { //如果是竖屏

                    setAppLandScape();
                } else {
                    //如果是横屏,设置成竖屏
                    setAppPortrait();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void receiveIOCtrlData(HiCamera camera, int command, byte[] data, int result) {
        // Callbacks for other cameras are ignored. arg2 carries result, and handler branches on
        // its values 0 and -1.
        if (camera != mCamera) {
            return;
        }
        // The payload goes into the bundle under "data" and the command into arg1, which
        // handReceiveIoCtrlSuccess reads back.
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        Message msg = handler.obtainMessage();
        msg.what = -1879048189;
        msg.obj = camera;
        msg.arg1 = command;
        msg.arg2 = result;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveSessionState(HiCamera camera, int resultCode) {
        if (mCamera != camera) return;
        // resultCode travels in arg1; the handler acts on 0 (close and stop), 4 (restart the
        // stream) and 5 (stop) and ignores other values.
        Message msg = handler.obtainMessage();
        msg.what = -1879048191;
        msg.arg1 = resultCode;
        msg.obj = camera;
        handler.sendMessage(msg);
    }

    @Override
    public void callbackPlayUTC(HiCamera mCamera, int nNewServerPlayingUTCSec) {

    }

    @Override
    public void callbackState(HiCamera camera, int command, int width, int height) {
        if (mCamera != camera) {
            return;
        }
        // Width and height are forwarded too, but the handler reads only command.
        Bundle bundle = new Bundle();
        bundle.putInt("command", command);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        Message msg = handler.obtainMessage();
        msg.what = -2147483647;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //播放状态回调
                case -2147483647:
                    int command = msg.getData().getInt("command");
                    // Command 0 removes the spinner; on the first such message it also grabs a
                    // 640x352 frame and saves it in the background.
                    if (command == 0) {
                        //取消正在加载视图
                        dismissLoadingView();
                        if (!isSaveSnapshot) {
                            Bitmap bitmap = null;
                            try {
                                if (mCamera != null)
                                    bitmap = mCamera.getSnapshot_EXT(1, 640, 352);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A failed or null grab leaves isSaveSnapshot false, so the next
                            // command 0 tries again.
                            if (bitmap != null) {
                                saveSnapshot(bitmap);
                                isSaveSnapshot = true;
                            }
                        }
                    }
                    break;
                //该消息捕捉连接状态
                case -1879048191:
                    switch (msg.arg1) {
                        case 0:
                            //连接断开
                            if (!mIsSwitchResolution) {
                                // finish() only schedules the close; the stream is still stopped
                                // in this same message.
                                finish();
                            }
                            if (mCamera != null) {
                                mCamera.stopLiveShow();
                            }
                            break;
                        case 4:
                            //视频质量变化后重新开始录制状态
                            if (mCameraVideoQuality != mCamera.getVideoQuality()) {
                                mCamera.stopRecording();
                                mCameraVideoQuality = mCamera.getVideoQuality();
                            }
                            //在子线程中开始播放
                            new Thread() {
                                public void run() {
                                    mCamera.startLiveShow(mCamera.getVideoQuality(), mMonitor);
                                }
                            }.start();
                            break;
                        case 5:
                            if (mCamera != null) {
                                mCamera.stopLiveShow();
                            }
                            break;
                    }
                    break;
                //IO控制数据
                case -1879048189:
                    // arg2 is the result passed to receiveIOCtrlData.
                    if (msg.arg2 == 0) {
                        handReceiveIoCtrlSuccess(msg);
                    } else if (msg.arg2 == -1) {
                        // arg1 means the ctrl command
                        if (msg.arg1 == 33027) {
                            // The failure toast appears only when LiveViewModel's mFlagPreset is
                            // 1; otherwise the failure passes silently.
                            if (LiveViewModel.getInstance().mFlagPreset == 1) {
                                HiToast.showToast(LiveDetailNewActivity.this, getString(R.string.tip_preset_fail));
                            }
                        }
                    }
                    break;
            }
        }

        private void handReceiveIoCtrlSuccess(Message msg) {
            // msg.obj is the HiCamera passed to receiveIOCtrlData, cast to MyCamera.
            final MyCamera camera = (MyCamera) msg.obj;
            byte[] param = msg.getData().getByteArray("data");
            // arg1 means the ctrl command
            switch (msg.arg1) {
                case 4097:
                    //宽高以小端序存放在偏移4和8处
                    int w = Packet.byteArrayToInt_Little(param, 4);
                    int h = Packet.byteArrayToInt_Little(param, 8);
                    Log.e("AAA", "w=" + w + "::h=" + h);
                    // Any width or height outside 1..5000 closes the screen with the open-failure
                    // toast; for example w=0 or h=6000 fails, while 1920x1080 passes.
                    if (w <= 0 || h <= 0 || w > 5000 || h > 5000) {
                        finish();
                        HiToast.showToast(LiveDetailNewActivity.this, getString(R.string.tips_open_video_fail));
                    }
                    break;
            }
        }
    };

    /**
     * Writes the frame to files/thumb/<uid> on a background thread, creating the folder on first
     * use, and stores it in mCamera.snapshot. onPostExecute then broadcasts "camera_init_end" on
     * the main thread. The share button checks for this same file.
     */
    private void saveSnapshot(Bitmap frame) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                File file = new File(getFilesDir().getAbsolutePath() + "/thumb");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = file.getAbsolutePath() + "/"
                        + mCamera.getUid();
                HiTools.saveBitmap(frame,
                        fileName);
                System.out.println("------snapshot-------"
                        + file.getAbsolutePath()
                        + "/"
                        + mCamera.getUid());
                mCamera.snapshot = frame;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Intent intent = new Intent();
                intent.setAction("camera_init_end");
                LiveDetailNewActivity.this.sendBroadcast(intent);
                super.onPostExecute(result);
            }
        }.execute();


    }

    @Override
    public void onBackPressed() {
        //横屏时先切回竖屏
        if (!isPortrait) {
            setAppPortrait();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the first, so the stream resumes after
        // onPause stopped it.
        super.onResume();

        if (mCamera != null) {
            new Thread() {
                public void run() {
                    // startLiveShow runs off the main thread; the listeners below are registered
                    // without waiting for it.
                    mCamera.startLiveShow(mCamera.getVideoQuality(), mMonitor);
                }
            }.start();
            mCamera.registerIOSessionListener(this);
            mCamera.registerPlayStateListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the stream and dropping both listeners keeps camera callbacks from reaching the
        // handler while the screen is in the background.
        if (mCamera != null) {
            mCamera.stopLiveShow();
            mCamera.unregisterPlayStateListener(this);
            mCamera.unregisterIOSessionListener(this);
        }
    }

    //横竖屏切换
    private void setAppPortrait() {
        // The inverse of setAppLandScape: restores the 200dp video frame and the info panel and
        // leaves full screen.
        isPortrait = true;
        liveFullIV.setImageResource(R.mipmap.video_enlarge);
        infoll.setVisibility(View.VISIBLE);
        //根据新的参数重新设置当前布局的参数
        fl_video.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(200)));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉全屏显示
    }

    private void setAppLandScape() {
        // isPortrait changes first, so the back handlers already see the new state.
        isPortrait = false;
        liveFullIV.setImageResource(R.mipmap.video_shrink);
        infoll.setVisibility(View.GONE);
        //根据新的参数重新设置当前布局的参数
        fl_video.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏显示
    }

    @Override
    protected void onDestroy() {
        // Queued handler messages are cleared so none is processed after the screen is destroyed.
        super.onDestroy();
        if (mCamera != null) {
            mCamera.stopListening();
        }
        handler.removeCallbacksAndMessages(null);
    }

    //加载中的动画
    private void showLoadingView() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        mIvLoading2.setVisibility(View.VISIBLE);
        mIvLoading2.startAnimation(operatingAnim);
    }

    private void dismissLoadingView() {
        mIvLoading2.clearAnimation();
        mIvLoading2.setVisibility(View.GONE);
        // Also makes the full-screen button visible once playback has started.
        liveFullIV.setVisibility(View.VISIBLE);
    }

    //相机触摸监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each touch unconsumed, so the monitor's own touch handling still
        // receives it.
        return false;
    }

    /**
     * Shows the progress dialog, posts a fixed JSON body to URL_GET_SHARE_ADDRESS, and dismisses
     * the dialog on either server result. In the share dialog, position 0 sends the bitmap with
     * the fetched link via WXUtils.MESSAGE and position 1 via WXUtils.PYQ. Any other position
     * sends nothing, and the listener returns true either way.
     */
    private void share(Bitmap bitmap, String title) {
        mProgressDialog.show();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress msg) {
                        super.serviceFailedResult(msg);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress shareAddress) {
                        mProgressDialog.dismiss();
                        // A missing data object or empty content ends the flow with no dialog,
                        // after the progress dialog has closed.
                        if (shareAddress.data == null || TextUtils.isEmpty(shareAddress.data.content)) return;
                        DialogUtils.showShareDialog(LiveDetailNewActivity.this, position -> {
                            if (position == 0) {
                                WXUtils.shareWxBitmap(shareAddress.data.content, bitmap, getString(R.string.app_name), title, WXUtils.MESSAGE, -1L);
                            } else if (position == 1) {
                                WXUtils.shareWxBitmap(shareAddress.data.content, bitmap, getString(R.string.app_name), title, WXUtils.PYQ, -1L);
                            }
                            return true;
                        });
                    }
                });
    }
}
