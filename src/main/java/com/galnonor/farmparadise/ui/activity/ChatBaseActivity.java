/*
 * Runs a chat screen whose subclasses supply the conversation type and target id, showing history,
 * receiving live messages and sending text, image and voice messages. History pages of Msg come
 * through the base list activity. commentConventListItem turns them into text, image or audio rows
 * and reverses them so the newest sits at the bottom. Live messages arrive as EventBus events on
 * the main thread and are filtered by type and target before being appended. Each outgoing message
 * is added at once as a row in sending state and handed to ChatMessageInstanceManager, whose
 * shared listener later marks that row sent or failed. Images and voice clips are uploaded first,
 * and only a successful upload adds a row and sends the returned URL.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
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
import com.galnonor.farmparadise.ui.view.TitleLayout;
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
 * Subclasses implement getTargetId and getType. Type 2 is treated as a one-to-one chat checked by
 * sender id, 3 and 11 use the group send path, and a type or chat id of 0 stops sendTextMessage
 * before anything is built.
 */
public abstract class ChatBaseActivity extends BaseListModuleRefreshActivity<ChatAdapter, Msg> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.ll_recorder)
    LinearLayout llRecorder;

    @BindView(R.id.ll_text)
    LinearLayout llText;

    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorderView;
    /**
     * Touches on this view are not handled here but passed on to voiceRecorderView in initData.
     */
    @BindView(R.id.tv_recorder)
    TextView tvRecorder;
    private static final int REQUEST_CAMERA_IMG = 33;
    /**
     * Holds the latest permission tip dialog; both picker interceptors assign it, and their
     * permission callbacks dismiss whichever tip is current.
     */
    private ApplyForTip dApply;
    /**
     * Built in initData over the root layout and edtContent, and toggled by the emoji button in
     * onClick.
     */
    EmojiPopup emojiPopup;
    /**
     * Id of the first row after the latest history load or older page, which after the reversal in
     * commentConventListItem is the oldest message loaded so far.
     */
    Long id;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Registering the status view as a child click target is what routes its taps to
        // onItemChildClick, where failed sends are retried.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_send_status);
        // The right title text opens a phone dialog whose action button places the call.
        titleLayout.tvRight.setVisibility(View.VISIBLE);
        titleLayout.setRightText("举报");
        titleLayout.getTvRight().setBackground(null);
        titleLayout.setRightClickListener(view -> DialogUtils.showPhoneDialog(this, "举报电话", "13800000000", "拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call("13800000000");
            }
        }));
        // Loading at the bottom is off because older history is inserted at the top in onMoreData;
        // autoRefresh then starts the refresh as the screen opens.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.autoRefresh();
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.rootLayout)).build(edtContent);
        // Every send path returns early without cached user detail, so when none exists it is
        // fetched by the logged-in user id and saved, and a failed fetch closes the screen.
        UserEntity userDetail = LoginUserManager.getInstance().getUserDetail();
        attachKeyboardListeners();
        if (userDetail == null) {
            String s = new HttpJsonBuilder.Builder().addEqual("id", "" + LoginUserManager.getInstance().getLoginUser().getUserId()).build().toJson();
            HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_USER_GET).setJson(s).enqueue(new CommonHttpCallback<UserResultEntity>() {
                @Override
                public void serviceSuccessResult(UserResultEntity entity) {
                    LoginUserManager.getInstance().saveUserDetail(entity.getData());
                }

                @Override
                public void serviceFailedResult(UserResultEntity entity) {
                    finish();
                }
            });
        }
        voiceRecorderView.setShowMoveUpToCancelHint("向上滑动取消录音");
        voiceRecorderView.setShowReleaseToCancelHint("松开手指取消发送");
        // Touch events go to voiceRecorderView, and its completion callback passes the recorded
        // file path and length to uploadRecorder.
        tvRecorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, (path, voiceTimeLength) -> ChatBaseActivity.this.uploadRecorder(path,voiceTimeLength));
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
    }

    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        super.onShowKeyboard(keyboardHeight);
        // Scrolls to the last row when the keyboard opens so the newest message stays in view; the
        // empty check avoids scrolling to position -1.
        if (baseQuickAdapter.getData().isEmpty()) {
            return;
        }
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
    }

    /**
     * A tap on the status view resends only a failed row (status 2). The status is set to 1 first,
     * so a second tap before the reply does nothing. The original request object is sent again
     * through the send path that matches getType().
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The cast is safe for every row here because all rows are built as ChatListBaseEntity
        // subclasses in this class.
        ChatListBaseEntity chatListBaseEntity = (ChatListBaseEntity) adapter.getData().get(position);
        if (view.getId() == R.id.tv_send_status) {
            if (chatListBaseEntity.getSendStatus() == ChatListBaseEntity.SEND_STATUS_SEND_FAILED) {
                chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
                baseQuickAdapter.notifyItemChanged(position);
                // Types 3 and 11 resend on the group path; every other type, including 2, uses
                // sendMessage, and both report back to the shared onSendMessageListener.
                switch (getType()) {
                    case 3:
                    case 11:
                        ChatMessageInstanceManager.with().sendGroupMessage(ChatBaseActivity.this, chatListBaseEntity.getWsBaseReqVO(), chatListBaseEntity, onSendMessageListener);
                        break;
                    default:
                        ChatMessageInstanceManager.with().sendMessage(this, chatListBaseEntity.getWsBaseReqVO(), chatListBaseEntity, onSendMessageListener);
                        break;
                }
            }
        }
    }

    /**
     * Shared by every send and resend. It finds the row with indexOf on the adapter data, so only
     * a row still present in the list is redrawn.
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
            chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SEND_SUCCESS);
            // index is -1 when the row is gone, for example after onRefreshResult replaced the
            // list with setNewInstance; the status is still set on the entity itself.
            int index = baseQuickAdapter.getData().indexOf(chatListBaseEntity);
            if (index != -1) {
                baseQuickAdapter.notifyItemChanged(index);
            }
        }

        @Override
        public void onSendFailed(ChatListBaseEntity chatListBaseEntity) {
            chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SEND_FAILED);
            int index = baseQuickAdapter.getData().indexOf(chatListBaseEntity);
            if (index != -1) {
                baseQuickAdapter.notifyItemChanged(index);
            }
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        ChatListBaseEntity chatListBaseEntity = (ChatListBaseEntity) adapter.getData().get(position);
        switch (chatListBaseEntity.getItemType()) {
            case ChatListBaseEntity.VIEW_IMAGE:
                // The image viewer gets a one-item url list and starts at index 0, so only the
                // tapped image is shown.
                Bundle bundle = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                urls.add(chatListBaseEntity.getMsg().getContent());
                bundle.putStringArrayList("urls", urls);
                bundle.putInt("index", 0);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
                break;
            case ChatListBaseEntity.VIEW_AUDIO:
                // isSelf compares the sender with the logged-in user and picks the outgoing or
                // incoming icon set below.
                boolean isSelf = chatListBaseEntity.getMsg().getSenderId() == LoginUserManager.getInstance().getLoginUser().getUserId();
                // A new player listener is created on each tap, bound to the img_content view of
                // the tapped row; the message content is played as a URL.
                VoicePlayClickListener listener = new VoicePlayClickListener((ImageView) adapter.getViewByPosition(position, R.id.img_content), this);
                listener.playUrlVoice(chatListBaseEntity.getMsg().getContent());
                listener.setPlayingIconDrawableResoure(isSelf ? R.drawable.voice_to_icon : R.drawable.voice_to_icon_target);
                listener.setStopPlayIcon(isSelf ? R.mipmap.icon_self_recoder : R.mipmap.icon_target_recoder);
                break;
            default:
                break;
        }
    }

    @Override
    public ChatAdapter createAdapter() {
        return new ChatAdapter();
    }

    @OnClick({R.id.tv_send, R.id.img_emoji, R.id.img_picture, R.id.img_recorder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // The input box is not cleared here; onSendSuccess clears it once the text send
                // succeeds and the box still holds the same text.
                sendTextMessage(getType(), getTargetId());
                break;
            case R.id.img_emoji:
                emojiPopup.toggle();
                break;
            case R.id.img_recorder:
                break;
            case R.id.img_picture:
                // Opens a single-image gallery with four columns. The chosen image returns through
                // onActivityResult under PictureConfig.CHOOSE_REQUEST, and the two listeners below
                // supply the camera and permission handling.
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).setImageSpanCount(4).setSelectionMode(SelectModeConfig.SINGLE).setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int type, int requestCode) {
                                // Returns early when ViewUtils.isDouble() reports true, so nothing
                                // below runs for that call.
                                if (ViewUtils.isDouble()) {
                                    return;
                                }
                                // The tip is shown only while the camera permission is missing.
                                // The request below still runs for image capture in both cases,
                                // and its callbacks dismiss dApply when it is set.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.camera_img));
                                    dApply.show();
                                }
                                if (type == SelectMimeType.TYPE_IMAGE) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            // Capture is started with the picker fragment and its
                                            // request code, so the result is tied to the picker's
                                            // own request.
                                            SendTextImageIssueActivity.startCameraImageCapture(ChatBaseActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            // On denial a dialog is shown whose button opens the
                                            // app's system settings page.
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
                                // When the requested set includes the camera permission, the
                                // picker is told true at once, because openCamera asks for that
                                // permission itself. Any other set gets a tip and a real request.
                                boolean isHasPermission = false;
                                for (String permission : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(permission)) {
                                        isHasPermission = true;
                                        break;
                                    }
                                }
                                if (!isHasPermission) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.apply_img));
                                    dApply.show();
                                    // A grant reports true to the picker. On denial, false is
                                    // reported only when the settings dialog's button is tapped.
                                    PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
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
                                    call.onCall(true);
                                }
                            }

                            @Override
                            public boolean hasPermissions(Fragment fragment) {
                                return false;
                            }
                        })
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the receive_message tag is handled, and its data is cast to WSBaseReqVO.
        if (messageEvent.getTag().equals("receive_message")) {
            WSBaseReqVO wsBaseReqVO = (WSBaseReqVO) messageEvent.getData();
            // Events for another conversation type are dropped before any state changes.
            if (wsBaseReqVO.getType() != getType()) {
                return;
            }
            WSMessageReqVO wsMessageReqVO = wsBaseReqVO.getMessage();
            if (getType() == 3) {
                // For type 3 the target group is marked read before the receiver check, so this
                // call runs even for a message addressed to a different group.
                ChatListManagerInstanceManager.getInstance().readGroupMessage(getTargetId());
                if (wsMessageReqVO.getReceiveId() != getTargetId()) {
                    return;
                }
            }
            if (getType() == 11) {
                if (wsMessageReqVO.getReceiveId() != getTargetId()) {
                    return;
                }
            }
            WSUserReqVO wsUserReqVO = wsBaseReqVO.getUser();
            // Type 2 keeps only messages whose sender is the chat target.
            if (getType() == 2 && wsUserReqVO.getUserId() != getTargetId()) {
                return;
            }
            // The sender id is queued and requested here, before msgType is checked, so an
            // unsupported message still causes a user lookup.
            UserRequestInstanceManager.getInstance().addId(wsUserReqVO.getUserId());
            UserRequestInstanceManager.getInstance().request(this);
            // Builds the local row from the socket fields, using the event's send time as the
            // creation time.
            Msg msgEntity = new Msg();
            msgEntity.setReceiverId(wsMessageReqVO.getReceiveId());
            msgEntity.setSenderId(wsUserReqVO.getUserId());
            msgEntity.setHeadImg(wsUserReqVO.getAvatar());
            msgEntity.setContent(wsMessageReqVO.getMsgContent());
            msgEntity.setMsgType(wsMessageReqVO.getMsgType());
            msgEntity.setCreateAt(wsBaseReqVO.getSendTime());
            ChatListBaseEntity listBaseEntity = null;
            // The msgType mapping (0 text, 1 image, 3 audio) matches commentConventListItem, so
            // live rows and history rows look the same.
            switch (msgEntity.getMsgType()) {
                case 0:
                    listBaseEntity = new ChatListTextEntity();
                    break;
                case 1:
                    listBaseEntity = new ChatListImageEntity();
                    break;
                case 3:
                    listBaseEntity = new ChatListAudioEntity();
                    break;
                default:
                    break;
            }
            // unsupported message types are not shown
            if (listBaseEntity == null) {
                return;
            }
            listBaseEntity.setMsg(msgEntity);
            // The received row is appended at the bottom without a send status, and the list
            // scrolls to it.
            baseQuickAdapter.addData(listBaseEntity);
            recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
        }
    }

    /**
     * 语音录制完成
     */
    protected void uploadRecorderSuccess(UploadResultEntity uploadResultEntity, int voiceTimeLength) {

        // Runs after a voice upload succeeds; the first URL in the upload result becomes the
        // message content, sent with msgType 3 so it shows as an audio row.
        WSBaseReqVO wsBaseReqVO = new WSBaseReqVO();
        wsBaseReqVO.setFromUserId(getTargetId());
        wsBaseReqVO.setType(getType());

        WSUserReqVO wsUserReqVO = new WSUserReqVO();
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        // Without cached user detail it returns before a row is added or anything is sent.
        if (userEntity == null) return;
        wsUserReqVO.setAvatar(userEntity.getHeadImgUrl());
        wsUserReqVO.setNickName(userEntity.getNickName());
        wsUserReqVO.setUserId(userEntity.getUserId());
        WSMessageReqVO wsMessageReqVO = new WSMessageReqVO();
        wsMessageReqVO.setMsgContent(uploadResultEntity.getData().get(0));
        wsMessageReqVO.setMsgType(3);
        wsMessageReqVO.setReceiveId(getTargetId());
        wsBaseReqVO.setUser(wsUserReqVO);
        wsBaseReqVO.setMessage(wsMessageReqVO);
        Msg msgEntity = new Msg();
        msgEntity.setContent(wsMessageReqVO.getMsgContent());
        msgEntity.setMsgType(wsMessageReqVO.getMsgType());
        // The clip length is kept only on the local Msg for the row; the request built above
        // carries no length.
        msgEntity.setAudioLength("" + voiceTimeLength);
        UserEntity user = LoginUserManager.getInstance().getUserDetail();
        if (user != null) {
            msgEntity.setHeadImg(user.getHeadImgUrl());
        }
        msgEntity.setSenderId(LoginUserManager.getInstance().getLoginUser().getUserId());
        msgEntity.setReceiverId(getTargetId());
        msgEntity.setCreateAt(DateUtils.getNowTime());
        ChatListBaseEntity chatListBaseEntity = null;
        chatListBaseEntity = new ChatListAudioEntity();
        // The row appears in sending state before the send goes out, and onSendMessageListener
        // later marks it sent or failed.
        chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
        chatListBaseEntity.setMsg(msgEntity);
        baseQuickAdapter.addData(chatListBaseEntity);
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
        // Type 2 is sent with sendMessage, while types 3 and 11 use the group path.
        switch (getType()) {
            case 2:
                ChatMessageInstanceManager.with().sendMessage(this, wsBaseReqVO, chatListBaseEntity, onSendMessageListener);
                break;
            case 3:
            case 11:
                ChatMessageInstanceManager.with().sendGroupMessage(ChatBaseActivity.this, wsBaseReqVO, chatListBaseEntity, onSendMessageListener);
                break;
        }
    }

    /**
     * 上传图片成功
     */
    protected void uploadImageSuccess(UploadResultEntity uploadResultEntity) {
        // Runs after an image upload succeeds and follows the same flow as uploadRecorderSuccess,
        // with msgType 1 for an image row and no length.
        WSBaseReqVO wsBaseReqVO = new WSBaseReqVO();
        wsBaseReqVO.setFromUserId(getTargetId());
        wsBaseReqVO.setType(getType());
        WSUserReqVO wsUserReqVO = new WSUserReqVO();
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        if (userEntity == null) return;
        wsUserReqVO.setAvatar(userEntity.getHeadImgUrl());
        wsUserReqVO.setNickName(userEntity.getNickName());
        wsUserReqVO.setUserId(userEntity.getUserId());
        WSMessageReqVO wsMessageReqVO = new WSMessageReqVO();
        wsMessageReqVO.setMsgContent(uploadResultEntity.getData().get(0));
        wsMessageReqVO.setMsgType(1);
        wsMessageReqVO.setReceiveId(getTargetId());
        wsBaseReqVO.setUser(wsUserReqVO);
        wsBaseReqVO.setMessage(wsMessageReqVO);
        Msg msgEntity = new Msg();
        msgEntity.setContent(wsMessageReqVO.getMsgContent());
        msgEntity.setMsgType(wsMessageReqVO.getMsgType());
        UserEntity user = LoginUserManager.getInstance().getUserDetail();
        if (user != null) {
            msgEntity.setHeadImg(user.getHeadImgUrl());
        }
        msgEntity.setSenderId(LoginUserManager.getInstance().getLoginUser().getUserId());
        msgEntity.setReceiverId(getTargetId());
        msgEntity.setCreateAt(DateUtils.getNowTime());
        ChatListBaseEntity chatListBaseEntity = null;
        chatListBaseEntity = new ChatListImageEntity();
        chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
        chatListBaseEntity.setMsg(msgEntity);
        baseQuickAdapter.addData(chatListBaseEntity);
        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
        switch (getType()) {
            case 2:
                ChatMessageInstanceManager.with().sendMessage(this, wsBaseReqVO, chatListBaseEntity, onSendMessageListener);
                break;
            case 3:
            case 11:
                ChatMessageInstanceManager.with().sendGroupMessage(ChatBaseActivity.this, wsBaseReqVO, chatListBaseEntity, onSendMessageListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled, so a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    upload(PictureSelector.obtainSelectorList(data));
                    break;
            }
        }
    }

    /**
     * Each picked item becomes a File from its real path and is uploaded with type 0. Success goes
     * to uploadImageSuccess; failure only closes the loading view, so no row is added for a failed
     * upload.
     */
    private void upload(List<LocalMedia> paths) {
        List<File> files = new ArrayList<>();
        for (LocalMedia path : paths) {
            files.add(new File(path.getRealPath()));
        }
        HttpFileUploadManager.getInstance().fileUpload(ChatBaseActivity.this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {

            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                uploadImageSuccess(uploadResultEntity);
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }
    /**
     * Uploads the single recorded file with type 2 and passes voiceTimeLength through the callback
     * to uploadRecorderSuccess; failure only closes the loading view.
     */
    private void uploadRecorder(String path, int voiceTimeLength) {
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        HttpFileUploadManager.getInstance().fileUpload(ChatBaseActivity.this, 2, files, new HttpFileUploadManager.MultiFileUploadCallback() {

            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                uploadRecorderSuccess(uploadResultEntity,voiceTimeLength);
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }
    protected void sendTextMessage(int type, long chatId) {
        // Returns at once for type 0, chat id 0, or an empty input box.
        if (type == 0 || chatId == 0) return;
        try {
            if (TextUtils.isEmpty(edtContent.getText().toString())) {
                return;
            }
            WSBaseReqVO wsBaseReqVO = new WSBaseReqVO();
            // Both fromUserId and receiveId carry the chat id, with msgType 0 marking the message
            // as text.
            wsBaseReqVO.setFromUserId(chatId);
            wsBaseReqVO.setType(type);
            WSUserReqVO wsUserReqVO = new WSUserReqVO();
            // initData fetches the user detail when missing and closes the screen if that fetch
            // fails; until it arrives nothing is sent.
            UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
            if (userEntity == null) return;
            wsUserReqVO.setAvatar(userEntity.getHeadImgUrl());
            wsUserReqVO.setNickName(userEntity.getNickName());
            wsUserReqVO.setUserId(userEntity.getUserId());
            WSMessageReqVO wsMessageReqVO = new WSMessageReqVO();
            wsMessageReqVO.setMsgContent(edtContent.getText().toString());
            wsMessageReqVO.setMsgType(0);
            wsMessageReqVO.setReceiveId(chatId);
            wsBaseReqVO.setUser(wsUserReqVO);
            wsBaseReqVO.setMessage(wsMessageReqVO);
            Msg msgEntity = new Msg();
            msgEntity.setContent(wsMessageReqVO.getMsgContent());
            msgEntity.setMsgType(wsMessageReqVO.getMsgType());
            UserEntity user = LoginUserManager.getInstance().getUserDetail();
            if (user != null) {
                msgEntity.setHeadImg(user.getHeadImgUrl());
            }
            msgEntity.setSenderId(LoginUserManager.getInstance().getLoginUser().getUserId());
            msgEntity.setReceiverId(chatId);
            msgEntity.setCreateAt(DateUtils.getNowTime());
            ChatListBaseEntity chatListBaseEntity = new ChatListTextEntity();
            chatListBaseEntity.setSendStatus(ChatListBaseEntity.SEND_STATUS_SENDING);
            chatListBaseEntity.setMsg(msgEntity);
            baseQuickAdapter.addData(chatListBaseEntity);
            recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
            // Routing matches the upload paths: 2 goes through sendMessage, 3 and 11 through the
            // group path.
            switch (getType()) {
                case 2:
                    ChatMessageInstanceManager.with().sendMessage(this, wsBaseReqVO, chatListBaseEntity, onSendMessageListener);
                    break;
                case 3:
                case 11:
                    ChatMessageInstanceManager.with().sendGroupMessage(ChatBaseActivity.this, wsBaseReqVO, chatListBaseEntity, onSendMessageListener);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so a refresh trigger reloads nothing through the base class; the first history
     * load goes through loadFirstMsgs instead.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    public void loadFirstMsgs() {
        // Runs the base refresh request that onRefresh here skips; its result arrives in
        // onRefreshResult.
        super.onRefresh();
    }

    @Override
    public void onRefreshResult(List<Msg> datas) {
        super.onRefreshResult(datas);
        // Replaces all rows with the first page, so rows added locally before it arrives are
        // dropped. For input ids [12,11,10], rows become [10,11,12], id becomes 10, and the list
        // scrolls to 12.
        List<ChatListBaseEntity> entityList = commentConventListItem(datas);
        baseQuickAdapter.setNewInstance(entityList);
        if (!entityList.isEmpty()) {
            id = entityList.get(0).getMsg().getId();
            recyclerView.scrollToPosition(entityList.size() - 1);
        }
    }

    @Override
    public void noMore() {
        super.noMore();
        // With no older pages left, the refresh gesture is turned off.
        smartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
    }

    @Override
    public void onMoreData(List<Msg> datas, int pageNum) {
        // Older pages are inserted at index 0 in oldest-first order. If rows 40 to 49 are shown
        // and a page converts to 30 to 39, the list becomes 30 to 49 and id becomes 30.
        this.pageNum = pageNum;
        List<ChatListBaseEntity> entityList = commentConventListItem(datas);
        smartRefreshLayout.finishRefresh();
        baseQuickAdapter.getData().addAll(0, entityList);
        if (!entityList.isEmpty()) {
            id = entityList.get(0).getMsg().getId();
            // Scrolling to the last inserted row keeps the view near the join between old and new
            // rows.
            recyclerView.smoothScrollToPosition(entityList.size() - 1);
        }
        // The list was changed directly, not through the adapter, so a full refresh notification
        // is needed to redraw it.
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The target id is used as receiver and fromUserId when sending, and as the receiver or sender
     * filter on live messages.
     */
    protected abstract long getTargetId();

    /**
     * The conversation type selects the send path and filters live events; 2, 3 and 11 are the
     * values handled here.
     */
    protected abstract int getType();

    /**
     * A null list returns an empty one without queuing or requesting users. Every sender id is
     * queued and a single user request follows the loop, while only msgType 0, 1 and 3 produce
     * rows.
     */
    private List<ChatListBaseEntity> commentConventListItem(List<Msg> msgs) {
        List<ChatListBaseEntity> entityList = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (msgs == null) return entityList;
        for (Msg msgEntity : msgs) {
            // Ids are collected for every message, including unsupported types that get no row, so
            // all of them are marked read for type 2.
            ids.add(msgEntity.getId());
            UserRequestInstanceManager.getInstance().addId(msgEntity.getSenderId());
            switch (msgEntity.getMsgType()) {
                case 0:
                    ChatListBaseEntity chatListTextEntity = new ChatListTextEntity();
                    chatListTextEntity.setMsg(msgEntity);
                    entityList.add(chatListTextEntity);
                    break;
                case 1:
                    ChatListBaseEntity chatListImageEntity = new ChatListImageEntity();
                    chatListImageEntity.setMsg(msgEntity);
                    entityList.add(chatListImageEntity);
                    break;
                case 3:
                    ChatListBaseEntity chatListAudioEntity = new ChatListAudioEntity();
                    chatListAudioEntity.setMsg(msgEntity);
                    entityList.add(chatListAudioEntity);
                    break;
                default:
                    break;
            }
        }
        if (getType() == 2) {
            ChatListManagerInstanceManager.getInstance().addReadMsgs(ids);
        }
        UserRequestInstanceManager.getInstance().request(this);
        // Reverses the rows, so input ids [12,11,10] become [10,11,12] with the newest at the
        // bottom.
        Collections.reverse(entityList);
        return entityList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_list;
    }
}
