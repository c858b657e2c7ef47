/*
 * Runs a chat screen that sits under a live video player. It loads message history into a
 * ChatAdapter list, sends text, image and voice messages, and appends messages that arrive as
 * EventBus events. Subclasses pick the conversation through getType and getTargetId: type 2 goes
 * through sendMessage, and types 3 and 11 go through sendGroupMessage. Each outgoing message is
 * added to the list at once in a sending state. The shared onSendMessageListener later marks that
 * same entity as sent or failed, and tapping its status retries a failure. Images and voice clips
 * are uploaded first, and only the returned URL is sent as the message content.
 */
package com.galnonor.farmparadise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.player.JZMediaAliyun;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ChatListAudioEntity;
import com.galnonor.farmparadise.service.entity.ChatListBaseEntity;
import com.galnonor.farmparadise.service.entity.ChatListImageEntity;
import com.galnonor.farmparadise.service.entity.ChatListTextEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.entity.WSBaseReqVO;
import com.galnonor.farmparadise.service.entity.WSMessageReqVO;
import com.galnonor.farmparadise.service.entity.WSUserReqVO;
import com.galnonor.farmparadise.service.listener.VoicePlayClickListener;
import com.galnonor.farmparadise.service.manager.ChatListManagerInstanceManager;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.ChatAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.VoiceRecorderView;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.vanniktech.emoji.EmojiPopup;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract, because a subclass must supply the conversation type and target id. List rows are
 * ChatListBaseEntity wrappers around Msg objects, and the adapter data list is what the send
 * callbacks search to find a row's position.
 */
public abstract class ChatLiveActivity extends BaseListModuleRefreshActivity<ChatAdapter, Msg> {

    @BindView(R.id.img_keyboard)
    ImageView imgKeyboard;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.img_emoji)
    ImageView imgEmoji;
    @BindView(R.id.img_recoder)
    ImageView imgRecoder;
    @BindView(R.id.img_picture)
    ImageView imgPicture;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.tv_recorder)
    TextView tvRecorder;
    @BindView(R.id.ll_recorder)
    LinearLayout llRecorder;
    @BindView(R.id.title_back)
    LinearLayout titleBack;
    /**
     * Receives the raw touch events of tvRecorder and reports a finished recording with its file
     * path and length.
     */
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorderView;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    /**
     * The live player; onBackPressed, onDestroy and the accelerometer listener all act on it
     * through Jzvd's static methods.
     */
    @BindView(R.id.jzStd)
    JzvdStd jzVideo;


    private static final int REQUEST_CAMERA_IMG = 0x21;
    /**
     * Built in initData over rootLayout with edtContent as its target, so toggling it swaps the
     * keyboard for an emoji panel on the input box.
     */
    EmojiPopup emojiPopup;

    /**
     * Shared by the camera and gallery permission flows; each flow overwrites it with a new tip
     * before requesting, and the result callbacks dismiss whichever tip was stored last.
     */
    private ApplyForTip dApply;

    /**
     * Set to the id of the oldest message shown after each history load, since index 0 holds the
     * oldest once the list has been reversed.
     */
    Long id;

    /**
     * Conversation type code. This class branches on 2 (sendMessage, sender filter), 3 and 11
     * (sendGroupMessage, receiver filter), and sendTextMessage rejects 0.
     */
    protected abstract int getType();

    /**
     * For type 2 this is matched against the sender's user id of incoming messages; for types 3
     * and 11 it is matched against their receive id. It is also the receive id of every outgoing
     * message.
     */
    protected abstract long getTargetId();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void initData() {
        super.initData();
        // Load-more is switched off here. Older pages are handled in onMoreData, which ends the
        // refresh animation, and noMore then turns refresh off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.autoRefresh();
        // Needs the ButterKnife binding already in place, because edtContent must be non-null when
        // the popup is built.
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.rootLayout)).build(edtContent);

        // sendTextMessage returns early while the cached user detail is null, so text cannot be
        // sent until the request below has saved it.
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        attachKeyboardListeners();
        if (userEntity == null) {
            // Looks the user up by the login user id with an "id" equality filter. A success
            // caches the detail, and a failure closes the screen, because no message can be built
            // without it.
            long userId = LoginUserManager.getInstance().getLoginUser().getUserId();
            String json = new HttpJsonBuilder.Builder().addEqual("id", "" + userId).build().toJson();
            HttpUtils.with(this).doJsonPost()
                    .url(HttpApiConstant.URL_USER_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<UserResultEntity>() {
                        @Override
                        public void serviceSuccessResult(UserResultEntity result) {
                            LoginUserManager.getInstance().saveUserDetail(result.getData());
                        }

                        @Override
                        public void serviceFailedResult(UserResultEntity result) {
                            finish();
                        }
                    });
        }

        // The two hint texts the recorder view shows while the finger is held down and while it
        // has moved up into the cancel area.
        voiceRecorderView.setShowMoveUpToCancelHint("向上滑动取消录音");
        voiceRecorderView.setShowReleaseToCancelHint("松开手指取消发送");

        tvRecorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The recorder view decides whether the touch was consumed. Only a completed
                // recording reaches uploadRecorder; a cancelled one never calls back.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        uploadRecorder(voiceFilePath, voiceTimeLength);
                    }
                });
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Prepares the player with a fixed stream address and title, in normal screen mode, using
        // JZMediaAliyun as the playback engine.
        jzVideo.setUp("rtmp://58.200.131.2:1935/livetv/cctv14", "饺子闭眼睛", Jzvd.SCREEN_NORMAL, JZMediaAliyun.class);

        // onResume and onPause use these two fields, so they must be set here before the first
        // resume.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
    }

    /**
     * The JZVideo accelerometer listener that switches the player between normal and full screen
     * as the device rotates.
     */
    private Jzvd.JZAutoFullscreenListener mSensorEventListener;
    private SensorManager mSensorManager;

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the key, for example by leaving
        // full screen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Registering in onResume and unregistering in onPause keeps the accelerometer from being
        // read while the screen is hidden.
        super.onResume();
        //注册传感器
        mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消注册传感器
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so the stream stops once the activity is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        super.onShowKeyboard(keyboardHeight);
        // The empty check prevents scrollToPosition(-1). With 12 messages the list scrolls to
        // index 11, so the newest message stays visible above the keyboard.
        if (baseQuickAdapter.getData().isEmpty()) {
            return;
        }
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        ChatListBaseEntity chatListBaseEntity = (ChatListBaseEntity) adapter.getData().get(position);
        // Only the send-status view of a row triggers a resend; taps on its other child views are
        // ignored here.
        if (view.getId() == R.id.tv_send_status) {
            // Only a failed item is resent, and a tap while an item is sending or already sent
            // does nothing. The row switches back to sending before the request, so a second tap
            // cannot send it twice.
            if (chatListBaseEntity.getSendStatus() == ChatListBaseEntity.SEND_STATUS_SEND_FAILED) {
                chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
                baseQuickAdapter.notifyItemChanged(position);
                // Resends the WSBaseReqVO stored on the entity with the same listener, so the
                // result updates this same row. Types other than 3 and 11 fall to sendMessage.
                if (getType() == 3 || getType() == 11) {
                    ChatMessageInstanceManager.with().sendGroupMessage(this, chatListBaseEntity.getWsBaseReqVO(), chatListBaseEntity, onSendMessageListener);
                } else {
                    ChatMessageInstanceManager.with().sendMessage(this, chatListBaseEntity.getWsBaseReqVO(), chatListBaseEntity, onSendMessageListener);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        ChatListBaseEntity chatListBaseEntity = (ChatListBaseEntity) adapter.getData().get(position);
        boolean self = false;
        // Text rows and unknown item types have no click action.
        switch (chatListBaseEntity.getItemType()) {
            case ChatListBaseEntity.VIEW_IMAGE:
                Bundle bundle = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                // The big-image viewer receives a one-element "urls" list and starts at index 0,
                // because the message content of an image row is its uploaded URL.
                urls.add(chatListBaseEntity.getMsg().getContent());
                bundle.putStringArrayList("urls", urls);
                bundle.putInt("index", 0);
                ActivityUtils.switchTo(ChatLiveActivity.this, BigImagesActivity.class, bundle);
                break;
            case ChatListBaseEntity.VIEW_AUDIO:
                // Compares the sender with the logged-in user to choose the outgoing or the
                // incoming set of voice icons.
                self = chatListBaseEntity.getMsg().getSenderId() == LoginUserManager.getInstance().getLoginUser().getUserId();

                // A new player is created for each tap and bound to the row's img_content view.
                // The view is looked up by adapter position, so it comes from the row currently
                // shown.
                VoicePlayClickListener voicePlayClickListener = new VoicePlayClickListener(
                        (ImageView) adapter.getViewByPosition(position, R.id.img_content),
                        this);
                voicePlayClickListener.playUrlVoice(chatListBaseEntity.getMsg().getContent());

                voicePlayClickListener.setPlayingIconDrawableResoure(self ? R.drawable.voice_to_icon : R.drawable.voice_to_icon_target);
                voicePlayClickListener.setStopPlayIcon(self ? R.mipmap.icon_self_recoder : R.mipmap.icon_target_recoder);
                break;
        }
    }

    @Override
    public ChatAdapter createAdapter() {
        return new ChatAdapter();
    }

    @OnClick({R.id.title_back, R.id.img_keyboard, R.id.img_recoder, R.id.img_emoji, R.id.img_picture, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The keyboard and recorder icons switch between the text input row and the
            // press-to-speak row, so exactly one of the two is visible after a click.
            case R.id.img_keyboard:
                llRecorder.setVisibility(View.GONE);
                llText.setVisibility(View.VISIBLE);
                break;
            case R.id.img_recoder:
                llRecorder.setVisibility(View.VISIBLE);
                llText.setVisibility(View.GONE);
                break;
            case R.id.img_emoji:
                emojiPopup.toggle();
                break;
            case R.id.img_picture:
                // Opens the gallery for a single image in a 4-column grid. The camera and
                // permission requests are routed through the two listeners below, and the chosen
                // file comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageSpanCount(4)
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                // Returns without opening the camera when ViewUtils.isDouble()
                                // reports true.
                                if (ViewUtils.isDouble()) return;

                                // When camera permission is not yet granted, an explanation tip is
                                // shown before the system request so it stays on screen while the
                                // prompt is open.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.camera_img));
                                    dApply.show();
                                }

                                // The permission request and capture only run for image mode;
                                // other camera modes do nothing further here.
                                if (cameraMode == SelectMimeType.ofImage()) {
                                    PermissionChecker.getInstance()
                                            .requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    if (dApply != null) dApply.dismiss();
                                                    // Capture is started through the helper of
                                                    // SendTextImageIssueActivity with the selector's own
                                                    // fragment and request code, so the result returns
                                                    // to the selector and not to this activity.
                                                    SendTextImageIssueActivity.startCameraImageCapture(ChatLiveActivity.this, fragment, requestCode);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    if (dApply != null) dApply.dismiss();
                                                    // On denial the tip is replaced by a dialog whose
                                                    // button opens the app's system settings, using
                                                    // request code 1102.
                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.camera_img), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            PermissionUtil.goIntentSetting(fragment, false, 1102);
                                                        }
                                                    });
                                                }
                                            });
                                }
                            }
                        })
                        .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                            @Override
                            public void requestPermission(Fragment fragment, String[] permissionArray, OnCallbackListener<Boolean> call) {
                                boolean hasCameras = false;
                                // Looks for the camera permission in the requested set; the camera
                                // flow above already handles that permission itself.
                                for (String permission : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(permission)) {
                                        hasCameras = true;
                                        break;
                                    }
                                }
                                // For storage-type permissions, a tip is shown during the request.
                                // A grant reports true to the selector, and a denial reports false
                                // only once the user presses the settings dialog's button.
                                if (!hasCameras) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.apply_img));
                                    dApply.show();
                                    PermissionChecker.getInstance()
                                            .requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    dApply.dismiss();
                                                    call.onCall(true);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    dApply.dismiss();
                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.apply_img), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            call.onCall(false);
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    // With the camera permission in the set, the selector is told
                                    // to go ahead at once without a new request.
                                    call.onCall(true);
                                }
                            }

                            // Always answers false.
                            @Override
                            public boolean hasPermissions(Fragment fragment) {
                                return false;
                            }
                        })
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_send:
                // Sends the typed text for this screen's conversation; the input is cleared later,
                // in onSendSuccess.
                sendTextMessage(getType(), getTargetId());
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the adapter can be changed
        // directly. Events with any other tag are ignored.
        if (event.getTag().equals("receive_message")) {
            WSBaseReqVO wsBaseReqVO = (WSBaseReqVO) event.getData();
            // Drops messages meant for a different conversation type before any lookup or marking
            // is done.
            if (wsBaseReqVO.getType() != getType()) return;
            WSMessageReqVO wsMessageReqVO = wsBaseReqVO.getMessage();
            // For type 3 the group is marked read before the receiver check, so a message for
            // another group still triggers readGroupMessage for this screen's group.
            if (getType() == 3) {
                ChatListManagerInstanceManager.getInstance().readGroupMessage(getTargetId());
                if (wsMessageReqVO.getReceiveId() != getTargetId()) {
                    return;
                }
            }
            if (getType() == 11 && wsMessageReqVO.getReceiveId() != getTargetId()) {
                return;
            }
            WSUserReqVO wsUserReqVO = wsBaseReqVO.getUser();
            // Private chat (type 2) matches on the sender. For example, a message from user 42 is
            // shown only when getTargetId() returns 42.
            if (getType() == 2) {
                if (wsUserReqVO.getUserId() != getTargetId()) {
                    return;
                }
            }
            // Queues the sender's id and requests its user data, so the row can show up-to-date
            // profile information.
            UserRequestInstanceManager.getInstance().addId(wsUserReqVO.getUserId());
            UserRequestInstanceManager.getInstance().request(this);
            // Copies the socket message into the same Msg shape that history rows use. The send
            // time comes from the envelope, and the sender and avatar come from its user part.
            Msg msg = new Msg();
            msg.setReceiverId(wsMessageReqVO.getReceiveId());
            msg.setSenderId(wsUserReqVO.getUserId());
            msg.setHeadImg(wsUserReqVO.getAvatar());
            msg.setContent(wsMessageReqVO.getMsgContent());
            msg.setMsgType(wsMessageReqVO.getMsgType());
            msg.setCreateAt(wsBaseReqVO.getSendTime());

            // Message type 0 becomes text, 1 image and 3 audio. Any other type leaves the entity
            // null, and the event is dropped.
            ChatListBaseEntity chatListBaseEntity = null;
            switch (msg.getMsgType()) {
                case 0:
                    chatListBaseEntity = new ChatListTextEntity();
                    break;
                case 1:
                    chatListBaseEntity = new ChatListImageEntity();
                    break;
                case 3:
                    chatListBaseEntity = new ChatListAudioEntity();
                    break;
            }
            if (chatListBaseEntity == null) return;
            chatListBaseEntity.setMsg(msg);
            // Incoming entities get no send status, and the list scrolls to the new last row.
            baseQuickAdapter.addData(chatListBaseEntity);
            recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
        }
    }

    /**
     * Empty on purpose here; loadFirstMsgs reaches the base refresh directly through
     * super.onRefresh().
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; until then
        // those fields are null.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_live;
    }

    /**
     * Called only after a voice upload succeeds. The first URL in the result becomes the message
     * content, so an empty result list would throw here.
     */
    protected void uploadRecorderSuccess(UploadResultEntity result, int voiceTimeLength) {
        WSBaseReqVO reqVO = new WSBaseReqVO();
        reqVO.setFromUserId(getTargetId());
        reqVO.setType(getType());
        WSUserReqVO wsUserReqVO = new WSUserReqVO();
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        wsUserReqVO.setAvatar(userEntity.getHeadImgUrl());
        wsUserReqVO.setNickName(userEntity.getNickName());
        wsUserReqVO.setUserId(userEntity.getUserId());
        WSMessageReqVO wsMessageReqVO = new WSMessageReqVO();
        // Message type 3 marks a voice message, the same code that onMessageEvent and
        // commentConventListItem map to ChatListAudioEntity.
        wsMessageReqVO.setMsgContent(result.getData().get(0));
        wsMessageReqVO.setMsgType(3);
        wsMessageReqVO.setReceiveId(getTargetId());
        reqVO.setUser(wsUserReqVO);
        reqVO.setMessage(wsMessageReqVO);

        Msg msg = new Msg();
        msg.setContent(wsMessageReqVO.getMsgContent());
        msg.setMsgType(wsMessageReqVO.getMsgType());
        // The recorder's length is stored as a string on the local Msg only; the socket request
        // carries just the URL.
        msg.setAudioLength("" + voiceTimeLength);
        UserEntity entity = LoginUserManager.getInstance().getUserDetail();
        if (entity != null) {
            msg.setHeadImg(entity.getHeadImgUrl());
        }
        msg.setSenderId(LoginUserManager.getInstance().getLoginUser().getUserId());
        msg.setReceiverId(getTargetId());
        // The local copy is stamped with the device's current time; incoming messages use the
        // server's send time instead.
        msg.setCreateAt(DateUtils.getNowTime());
        ChatListAudioEntity chatListAudioEntity = new ChatListAudioEntity();
        chatListAudioEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
        chatListAudioEntity.setMsg(msg);
        baseQuickAdapter.addData(chatListAudioEntity);
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);

        // The row is added before sending, so the listener can later find it by indexOf. Only
        // types 2, 3 and 11 reach the message manager.
        switch (getType()) {
            case 2:
                ChatMessageInstanceManager.with().sendMessage(this, reqVO, chatListAudioEntity, onSendMessageListener);
                break;
            case 3:
            case 11:
                ChatMessageInstanceManager.with().sendGroupMessage(this, reqVO, chatListAudioEntity, onSendMessageListener);
                break;
        }
    }

    /**
     * Builds the same message as the voice path, but with message type 1 and no audio length. It
     * too depends on the first URL of the upload result.
     */
    protected void uploadImageSuccess(UploadResultEntity result) {

        WSBaseReqVO reqVO = new WSBaseReqVO();
        reqVO.setFromUserId(getTargetId());
        reqVO.setType(getType());
        WSUserReqVO wsUserReqVO = new WSUserReqVO();
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        wsUserReqVO.setAvatar(userEntity.getHeadImgUrl());
        wsUserReqVO.setNickName(userEntity.getNickName());
        wsUserReqVO.setUserId(userEntity.getUserId());
        WSMessageReqVO wsMessageReqVO = new WSMessageReqVO();
        wsMessageReqVO.setMsgContent(result.getData().get(0));
        wsMessageReqVO.setMsgType(1);
        wsMessageReqVO.setReceiveId(getTargetId());
        reqVO.setUser(wsUserReqVO);
        reqVO.setMessage(wsMessageReqVO);

        Msg msg = new Msg();
        msg.setContent(wsMessageReqVO.getMsgContent());
        msg.setMsgType(wsMessageReqVO.getMsgType());
        UserEntity entity = LoginUserManager.getInstance().getUserDetail();
        if (entity != null) {
            msg.setHeadImg(entity.getHeadImgUrl());
        }
        msg.setSenderId(LoginUserManager.getInstance().getLoginUser().getUserId());
        msg.setReceiverId(getTargetId());
        msg.setCreateAt(DateUtils.getNowTime());
        ChatListImageEntity chatListImageEntity = new ChatListImageEntity();
        chatListImageEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
        chatListImageEntity.setMsg(msg);
        baseQuickAdapter.addData(chatListImageEntity);
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);

        switch (getType()) {
            case 2:
                ChatMessageInstanceManager.with().sendMessage(this, reqVO, chatListImageEntity, onSendMessageListener);
                break;
            case 3:
            case 11:
                ChatMessageInstanceManager.with().sendGroupMessage(this, reqVO, chatListImageEntity, onSendMessageListener);
                break;
        }
    }

    /**
     * Shared by every send and resend on this screen. It receives the same entity object that was
     * added to the adapter, so changing its status changes the visible row.
     */
    ChatMessageInstanceManager.OnSendMessageListener onSendMessageListener = new ChatMessageInstanceManager.OnSendMessageListener() {
        @Override
        public void onSendSuccess(ChatListBaseEntity chatListBaseEntity) {
            // Text, image and voice sends share this listener, so only a text success whose
            // content still fills the input box clears it.
            if (chatListBaseEntity instanceof ChatListTextEntity
                    && TextUtils.equals(chatListBaseEntity.getMsg().getContent(), edtContent.getText().toString())) {
                edtContent.setText(null);
            }
            // The status is set before the row is redrawn, so the adapter binds the sent state.
            chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SEND_SUCCESS);
            // A position of -1 means the entity is no longer in the adapter data, for example
            // after onRefreshResult replaced the list, and then nothing is redrawn.
            int position = baseQuickAdapter.getData().indexOf(chatListBaseEntity);
            if (position != -1) {
                baseQuickAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onSendFailed(ChatListBaseEntity chatListBaseEntity) {
            // A failed row keeps its request object, so tapping its status in onItemChildClick can
            // resend it as it was.
            chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SEND_FAILED);
            int position = baseQuickAdapter.getData().indexOf(chatListBaseEntity);
            if (position != -1) {
                baseQuickAdapter.notifyItemChanged(position);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; only a confirmed gallery choice is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                upload(PictureSelector.obtainSelectorList(data));
            }
        }
    }

    /**
     * Turns each picked media path into a File and uploads them in one call; a success goes on to
     * uploadImageSuccess.
     */
    private void upload(List<LocalMedia> selectList) {
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            files.add(new File(localMedia.getPath()));
        }
        HttpFileUploadManager.getInstance().fileUpload(ChatLiveActivity.this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {

            @Override
            public void onSuccess(UploadResultEntity result) {
                uploadImageSuccess(result);
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    /**
     * Wraps the single recording file and keeps voiceTimeLength for the success callback, since
     * the upload result does not carry it.
     */
    private void uploadRecorder(String path, int voiceTimeLength) {
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        HttpFileUploadManager.getInstance().fileUpload(ChatLiveActivity.this, 2, files, new HttpFileUploadManager.MultiFileUploadCallback() {

            @Override
            public void onSuccess(UploadResultEntity result) {
                uploadRecorderSuccess(result, voiceTimeLength);
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    protected void sendTextMessage(int type, long targetId) {
        // Returns without sending when the type is 0, the target id is 0, the input is empty, or
        // the user detail has not been loaded yet.
        if (type == 0) return;
        if (targetId == 0) return;
        if (TextUtils.isEmpty(edtContent.getText().toString())) return;
        WSBaseReqVO reqVO = new WSBaseReqVO();
        reqVO.setFromUserId(targetId);
        reqVO.setType(type);
        WSUserReqVO wsUserReqVO = new WSUserReqVO();
        UserEntity user = LoginUserManager.getInstance().getUserDetail();
        if (user == null) return;
        wsUserReqVO.setAvatar(user.getHeadImgUrl());
        wsUserReqVO.setNickName(user.getNickName());
        wsUserReqVO.setUserId(user.getUserId());
        WSMessageReqVO wsMessageReqVO = new WSMessageReqVO();
        wsMessageReqVO.setMsgContent(edtContent.getText().toString());
        wsMessageReqVO.setMsgType(0);
        wsMessageReqVO.setReceiveId(targetId);
        reqVO.setUser(wsUserReqVO);
        reqVO.setMessage(wsMessageReqVO);

        Msg msg = new Msg();
        msg.setContent(wsMessageReqVO.getMsgContent());
        msg.setMsgType(wsMessageReqVO.getMsgType());
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        if (userEntity != null) {
            msg.setHeadImg(userEntity.getHeadImgUrl());
        }
        msg.setSenderId(LoginUserManager.getInstance().getLoginUser().getUserId());
        msg.setReceiverId(targetId);
        // The row starts in the sending state, and onSendMessageListener later marks it as sent or
        // failed.
        msg.setCreateAt(DateUtils.getNowTime());
        ChatListTextEntity chatListTextEntity = new ChatListTextEntity();
        chatListTextEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
        chatListTextEntity.setMsg(msg);
        baseQuickAdapter.addData(chatListTextEntity);
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);

        // The route is chosen by getType() rather than by the type parameter. Only types 2, 3 and
        // 11 reach the message manager.
        switch (getType()) {
            case 2:
                ChatMessageInstanceManager.with().sendMessage(this, reqVO, chatListTextEntity, onSendMessageListener);
                break;
            case 3:
            case 11:
                ChatMessageInstanceManager.with().sendGroupMessage(this, reqVO, chatListTextEntity, onSendMessageListener);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    /**
     * Calls the base class refresh directly, because this class's onRefresh override does nothing.
     */
    public void loadFirstMsgs() {
        super.onRefresh();
    }

    @Override
    public void onRefreshResult(List<Msg> msgs) {
        super.onRefreshResult(msgs);
        List<ChatListBaseEntity> result = commentConventListItem(msgs);
        // Replaces the whole list, so rows still waiting for a send result drop out, and their
        // callbacks then find position -1.
        baseQuickAdapter.setNewInstance(result);
        if (result.isEmpty()) return;
        // Index 0 is the oldest message after conversion, and its id is kept in id. The list then
        // scrolls to the newest message at the bottom.
        id = result.get(0).getMsg().getId();
        recyclerView.scrollToPosition(result.size() - 1);
    }

    @Override
    public void noMore() {
        super.noMore();
        // Turns off the pull gesture, which fetches older history once load-more is disabled,
        // after the last page has arrived.
        smartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
    }

    /**
     * Prepends an older page. For example, 20 older messages added above 30 shown ones give 50
     * rows; id takes the id of the new index 0, and the list scrolls to index 19, the newest of
     * the added page.
     */
    @Override
    public void onMoreData(List<Msg> datas, int pageNum) {
        this.pageNum = pageNum;
        List<ChatListBaseEntity> result = commentConventListItem(datas);
        smartRefreshLayout.finishRefresh();
        // The rows are inserted straight into the adapter's list, so notifyDataSetChanged below is
        // needed to redraw them.
        baseQuickAdapter.getData().addAll(0, result);
        if (!result.isEmpty()) {
            id = result.get(0).getMsg().getId();
            recyclerView.smoothScrollToPosition(result.size() - 1);
        }
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list for null input, so callers can always check isEmpty(). Unknown message
     * types are skipped. For example, messages of types 0, 2 and 3 give two rows, but all three
     * ids are still marked read.
     */
    private List<ChatListBaseEntity> commentConventListItem(List<Msg> msgs) {
        List<ChatListBaseEntity> result = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (msgs == null) {
            return result;
        }
        for (Msg msg : msgs) {
            // The id is collected before the type switch, so messages that produce no row are
            // still included in the read marking.
            ids.add(msg.getId());
            // Sender ids are only queued here, and the one request after the loop fetches them all
            // together.
            UserRequestInstanceManager.getInstance().addId(msg.getSenderId());
            switch (msg.getMsgType()) {
                case 0:
                    ChatListTextEntity chatListTextEntity = new ChatListTextEntity();
                    chatListTextEntity.setMsg(msg);
                    result.add(chatListTextEntity);
                    break;
                case 1:
                    ChatListImageEntity chatListImageEntity = new ChatListImageEntity();
                    chatListImageEntity.setMsg(msg);
                    result.add(chatListImageEntity);
                    break;
                case 3:
                    ChatListAudioEntity chatListVideoEntity = new ChatListAudioEntity();
                    chatListVideoEntity.setMsg(msg);
                    result.add(chatListVideoEntity);
                    break;
            }
        }
        // Only private chat (type 2) marks loaded history as read here; for group type 3,
        // onMessageEvent marks the group read when a message arrives.
        if (getType() == 2) {
            ChatListManagerInstanceManager.getInstance().addReadMsgs(ids);
        }
        UserRequestInstanceManager.getInstance().request(this);
        // the server returns newest first; the chat list shows oldest first
        Collections.reverse(result);
        return result;
    }
}
