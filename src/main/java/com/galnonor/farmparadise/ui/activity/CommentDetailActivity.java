/*
 * Shows one comment with its replies and lets the user reply to it. The comment is fetched by the
 * "id" extra and drawn in the header, then its replies load into the base class's paged list
 * through the refresh callbacks further down. A reply can be text or a single uploaded picture,
 * and it goes either to the header comment or to a tapped reply held in replayComment. While a
 * reply is targeted, the target's name sits highlighted at the start of the input, and a
 * TextWatcher removes the whole name when a backspace reaches it. Like and unlike taps only send a
 * request; the counts change later, when a MessageEvent reports success. A reply posted
 * successfully is appended to the list locally, using the id the server returns, instead of
 * reloading the list.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Evaluate;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.EvaluateRequestManager;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.service.manager.LikeRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.CommentListAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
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
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class owns the list, the adapter, the page number and the refresh and load-more flow.
 * It reports results back through onRefreshResult, onRefreshFailed and onMoreData, which this
 * class overrides below.
 */
public class CommentDetailActivity extends BaseListModuleRefreshActivity<CommentListAdapter, EvaluateComment> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.img_picture_detail)
    ImageView imgDetail;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.edt_content)
    EditText edtContent;
    /**
     * Taken from the "id" extra, or 0 when it is missing. The same id fetches the header comment
     * and every page of its replies.
     */
    private long id;
    /**
     * The header comment. It stays null until getOne returns, so every action that reads it checks
     * for null first.
     */
    private EvaluateComment evaluateComment;
    /**
     * The reply currently targeted. When it is null, a post goes straight to the header comment.
     * It is cleared after a successful post, when the name span is deleted, and when the input
     * becomes empty.
     */
    private EvaluateComment replayComment;
    EmojiPopup emojiPopup;
    /**
     * The highlighted name last written by addSpan. It is set together with replayComment, and
     * send() strips it from the front of the text before posting.
     */
    SpannableStringBuilder ssb;

    /**
     * The explanation dialog shown while a permission request is pending. The camera path and the
     * storage path both share it, so each result callback dismisses whichever dialog was created
     * last.
     */
    private ApplyForTip dApply;
    private static final int REQUEST_CAMERA_IMG = 33;

    /**
     * User profiles load asynchronously through UserRequestInstanceManager. When they arrive, the
     * whole list is redrawn so rows can show them. This listener is registered in initData and
     * unregistered in onDestroy.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            baseQuickAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getLongExtra("id", 0);
        // Taps on these row views are routed to onItemChildClick, not to onClick.
        baseQuickAdapter.addChildClickViewIds(R.id.ll_like);
        baseQuickAdapter.addChildClickViewIds(R.id.img_picture);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_reply);
        titleLayout.setTitle("评论详情");
        edtContent.addTextChangedListener(textWatcher);
        // The emoji popup hangs off the layout's rootLayout and types into the input field;
        // img_emoji toggles it.
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.rootLayout))
                .build(edtContent);

        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        // showLoading is paired with closeLoading in the refresh success and failure callbacks,
        // including the early return when getOne finds nothing.
        showLoading();
        onRefresh();
    }

    /**
     * Fills the header from evaluateComment. Type 0 shows the content as text. Type 2 treats the
     * content as an image URL. Any other type shows a fixed text instead.
     */
    private void renderComment() {
        tvName.setText(evaluateComment.getNickName());
        tvLevel.setText(evaluateComment.getLevelName());
        switch (evaluateComment.getType()) {
            case 0:
                imgDetail.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(evaluateComment.getContent());
                break;
            case 2:
                imgDetail.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                GlideUtils.loadMedium(CommentDetailActivity.this, evaluateComment.getContent(), imgDetail);
                break;
            default:
                imgDetail.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText("暂不支持的消息类型");
                break;
        }
        // Appending the empty string turns the numeric count into text.
        tvLikeCount.setText(evaluateComment.getLikeNum() + "");
        tvTime.setText(DateUtils.format(evaluateComment.getCreateAt()));
        // A like status of 1 means the current user has liked the comment; any other value shows
        // the unliked icon.
        imgLike.setImageResource(evaluateComment.getLikeStatus() == 1 ? R.mipmap.icon_like : R.mipmap.icon_like2);

        // The avatar is loaded with the application context, while the content image above uses
        // this activity.
        GlideUtils.loadAvatar(MyApplication.getInstance(), evaluateComment.getHeadImg(), imgAvatar);
    }

    @Override
    public CommentListAdapter createAdapter() {
        return new CommentListAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    /**
     * Handles the header and input-bar buttons; list rows are handled in onItemChildClick.
     */
    @OnClick({R.id.img_emoji, R.id.tv_send, R.id.ll_like, R.id.img_picture, R.id.img_picture_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_picture:
                // Opens the picture selector for a single gallery image. The chosen file comes
                // back through onActivityResult with PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageSpanCount(4)
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                // Returns without touching the camera when ViewUtils.isDouble() is
                                // true.
                                if (ViewUtils.isDouble()) {
                                    return;
                                }
                                // The explanation dialog appears only while the camera permission
                                // is missing. For image mode the request below is still made, and
                                // its callbacks dismiss the dialog.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.camera_img));
                                    dApply.show();
                                }
                                // Only image mode opens the camera; any other camera mode does
                                // nothing here.
                                if (cameraMode == SelectMimeType.TYPE_IMAGE) {
                                    PermissionChecker.getInstance().requestPermissions(fragment,
                                            PermissionConfig.CAMERA, new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    if (null != dApply) dApply.dismiss();
                                                    // The capture is delegated to
                                                    // SendTextImageIssueActivity, with the selector's
                                                    // fragment and request code, so the photo is
                                                    // returned to the selector.
                                                    SendTextImageIssueActivity.startCameraImageCapture(CommentDetailActivity.this, fragment, requestCode);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    if (null != dApply) dApply.dismiss();
                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(),
                                                            getString(R.string.camera_img), new View.OnClickListener() {
                                                                public void onClick(View v) {
                                                                    // Opens the app's system settings page, using
                                                                    // request code 1102.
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
                            public void requestPermission(Fragment fragment, String[] permissionArray, final OnCallbackListener<Boolean> call) {
                                // Camera requests are answered at once with true, because
                                // openCamera above asks for that permission itself. Any other set
                                // gets the storage explanation and a real request.
                                boolean isHasCamera = false;
                                for (String s : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(s)) {
                                        isHasCamera = true;
                                        break;
                                    }
                                }
                                if (!isHasCamera) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.apply_img));
                                    dApply.show();
                                    PermissionChecker.getInstance().requestPermissions(fragment,
                                            permissionArray, new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    dApply.dismiss();
                                                    call.onCall(true);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    dApply.dismiss();
                                                    // After a denial, call.onCall(false) runs only when
                                                    // the user presses the settings dialog's button.
                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(),
                                                            getString(R.string.apply_img), new View.OnClickListener() {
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
                                // Always reports false; requestPermission above decides whether
                                // any prompt is shown.
                                return false;
                            }
                        })
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            // Opens the header image full-screen as a one-item list starting at index 0.
            case R.id.img_picture_detail:
                if (evaluateComment == null) {
                    return;
                }
                Bundle bundle2 = new Bundle();
                ArrayList<String> images = new ArrayList<>();
                images.add(evaluateComment.getContent());
                bundle2.putStringArrayList("urls", images);
                bundle2.putInt("index", 0);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle2);
                break;
            case R.id.img_emoji:
                emojiPopup.toggle();
                break;
            case R.id.tv_send:
                if (evaluateComment == null) {
                    return;
                }
                send();
                break;
            case R.id.ll_like:
                if (evaluateComment == null) {
                    return;
                }
                // The request flips the current state. The count and icon change only later, in
                // onMessageEvent, once the server confirms.
                if (evaluateComment.getLikeStatus() == 1) {
                    LikeRequestManager.with().unlike(this, 1, evaluateComment.getId());
                } else {
                    LikeRequestManager.with().like(this, 1, evaluateComment.getId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled, or that carry another request code, are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            upload(PictureSelector.obtainSelectorList(data));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // This local variable hides the field; from here on it is the tapped row, not the header
        // comment.
        EvaluateComment evaluateComment = (EvaluateComment) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_reply:
                // Targets this row for the next post and puts its author's name into the input.
                replayComment = evaluateComment;
                addSpan(evaluateComment);
                break;
            case R.id.ll_like:
                // The same like toggle as the header, applied to a row; onMessageEvent updates the
                // matching row by id.
                if (evaluateComment.getLikeStatus() == 1) {
                    LikeRequestManager.with().unlike(this, 1, evaluateComment.getId());
                } else {
                    LikeRequestManager.with().like(this, 1, evaluateComment.getId());
                }
                break;
            case R.id.img_picture:
                Bundle bundle2 = new Bundle();
                ArrayList<String> images = new ArrayList<>();
                images.add(evaluateComment.getContent());
                bundle2.putStringArrayList("urls", images);
                bundle2.putInt("index", 0);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the highlighted reply name. It uses the cached profile's nickname, or the raw user id
     * when no profile is cached, so user 42 becomes "42". setText replaces the whole input, so any
     * draft is lost.
     */
    private void addSpan(EvaluateComment evaluateComment) {
        UserEntity userEntity = UserRequestInstanceManager.getInstance().getData(evaluateComment.getUserId());
        String tip;
        if (userEntity != null) {
            tip = userEntity.getNickName();
        } else {
            tip = "" + evaluateComment.getUserId();
        }
        ssb = new SpannableStringBuilder(tip);
        BackgroundColorSpan bcs1 = new BackgroundColorSpan(getResources().getColor(R.color.c4));
        // The span is exclusive at both ends, so text typed after the name is not highlighted.
        ssb.setSpan(bcs1, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtContent.setText(ssb);
    }

    private void send() {
        // A blank input posts nothing. When replying, the highlighted name does not count.
        String content = edtContent.getText().toString();
        // Example: with ssb "Alice" and input "Alicehi", the posted text is "hi". If the user has
        // edited inside the name, the prefix no longer matches and the full text is kept.
        if (replayComment != null && content.startsWith(ssb.toString())) {
            content = content.substring(ssb.length());
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("内容");
            return;
        }
        HttpUtils.cancelTag(this);
        showLoading();
        Evaluate evaluate = new Evaluate();
        // A reply to a reply records the reply's author as the parent and the reply as the target.
        // fastTarget holds the top comment of the thread: a target whose fastTarget is 0 counts as
        // the top itself. Replying to reply 57, whose fastTarget is 12, gives targetId 57 and
        // fastTarget 12.
        if (replayComment != null) {
            evaluate.setParentUserId(replayComment.getUserId());
            if (replayComment.getFastTarget() == 0) {
                evaluate.setFastTarget(replayComment.getId());
            } else {
                evaluate.setFastTarget(replayComment.getFastTarget());
            }
            evaluate.setTargetId(replayComment.getId());
            evaluate.setContent(content);
        } else {
            // With no reply target, the post answers the header comment directly, so targetId and
            // fastTarget are both the header's id.
            evaluate.setTargetId(evaluateComment.getId());
            evaluate.setParentUserId(evaluateComment.getUserId());
            evaluate.setFastTarget(evaluateComment.getId());
            evaluate.setContent(edtContent.getText().toString());
        }
        evaluate.setWeight(1);
        evaluate.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        // Type 0 marks a text post, matching the text case in renderComment.
        evaluate.setType(0);
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_EVALUATE_NEW_ADD)
                .setJson(new Gson().toJson(evaluate))
                .enqueue(new CommonHttpExtraCallback<HttpResultForId, Evaluate>(evaluate) {
                    @Override
                    public void serviceSuccessResult(HttpResultForId data, Evaluate entity) {
                        // The input and the reply target are cleared only on success, so after a
                        // failed post the draft and its target remain.
                        edtContent.setText(null);
                        replayComment = null;

                        // The new row is built from the request fields, the id returned by the
                        // server and the current time. It is appended at the end, and the list
                        // scrolls to it.
                        EvaluateComment evaluateComment = new EvaluateComment();
                        evaluateComment.setId(data.getData().getId());
                        evaluateComment.setUserId(entity.getUserId());
                        evaluateComment.setContent(entity.getContent());
                        evaluateComment.setType(0);
                        evaluateComment.setTargetId(entity.getTargetId());
                        evaluateComment.setFastTarget(entity.getFastTarget());
                        evaluateComment.setParentUserId(entity.getParentUserId());
                        evaluateComment.setCreateAt(DateUtils.getNowTime());
                        baseQuickAdapter.addData(evaluateComment);

                        recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
                        closeLoading();
                    }

                    @Override
                    public void serviceFailedResult(HttpResultForId data) {
                        ToastUtils.showToast("发布失败");
                        closeLoading();
                    }
                });
    }

    /**
     * Uploads the chosen files with fileUpload type 0. Then it posts a type 2 comment whose
     * content is the first returned URL. The reply target rules are the same as in send().
     */
    private void upload(List<LocalMedia> data) {
        showLoading();
        List<File> list = new ArrayList<>();
        for (LocalMedia localMedia : data) {
            list.add(new File(localMedia.getPath()));
        }
        HttpFileUploadManager.getInstance().fileUpload(this, 0, list, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                Evaluate evaluate = new Evaluate();
                if (replayComment != null) {
                    evaluate.setParentUserId(replayComment.getUserId());
                    if (replayComment.getFastTarget() == 0) {
                        evaluate.setFastTarget(replayComment.getId());
                    } else {
                        evaluate.setFastTarget(replayComment.getFastTarget());
                    }
                    evaluate.setTargetId(replayComment.getId());
                } else {
                    evaluate.setTargetId(evaluateComment.getId());
                    evaluate.setParentUserId(evaluateComment.getUserId());
                    evaluate.setFastTarget(evaluateComment.getId());
                }
                // Only the first URL is used; the selector was limited to one image.
                evaluate.setContent(uploadResultEntity.getData().get(0));
                evaluate.setWeight(1);
                evaluate.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                evaluate.setType(2);
                HttpUtils.with(CommentDetailActivity.this)
                        .doJsonPost()
                        .url(HttpApiConstant.URL_EVALUATE_NEW_ADD)
                        .setJson(new Gson().toJson(evaluate))
                        .enqueue(new CommonHttpExtraCallback<HttpResultForId, Evaluate>(evaluate) {
                            @Override
                            public void serviceSuccessResult(HttpResultForId data, Evaluate entity) {
                                edtContent.setText(null);
                                replayComment = null;

                                EvaluateComment evaluateComment = new EvaluateComment();
                                evaluateComment.setId(data.getData().getId());
                                evaluateComment.setUserId(entity.getUserId());
                                evaluateComment.setType(2);
                                evaluateComment.setContent(entity.getContent());
                                evaluateComment.setTargetId(entity.getTargetId());
                                evaluateComment.setFastTarget(entity.getFastTarget());
                                evaluateComment.setParentUserId(entity.getParentUserId());
                                evaluateComment.setCreateAt(DateUtils.getNowTime());
                                baseQuickAdapter.addData(evaluateComment);

                                recyclerView.scrollToPosition(baseQuickAdapter.getData().size() - 1);
                                closeLoading();
                            }

                            @Override
                            public void serviceFailedResult(HttpResultForId data) {
                                ToastUtils.showToast("发布失败");
                                closeLoading();
                            }
                        });
            }

            @Override
            public void onFailed() {
                // A failed upload only hides the loading state; nothing is posted and no message
                // is shown.
                closeLoading();
            }
        });
    }

    /**
     * Makes a backspace into the reply name delete the whole name and cancel the reply target.
     */
    TextWatcher textWatcher = new TextWatcher() {

        // The number of name characters still left before the cursor, handed from
        // beforeTextChanged to onTextChanged; -1 means there is nothing to remove.
        private int spanLength = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // An edit that starts at position 0 is ignored. This includes the replace that
            // onTextChanged itself makes, so that replace does not trigger the removal again.
            if (start == 0) return;
            // More characters removed than inserted means a deletion.
            if (count > after) {    //按了删除
                //获取光标前一位并且符合某个条件的字段
                Editable editable = edtContent.getEditableText();
                BackgroundColorSpan[] what = editable.getSpans(start + count
                        , start + count, BackgroundColorSpan.class);
                if (what == null || what.length == 0) return;
                for (int i = 0; i < what.length; i++) {
                    // Acts only when the deletion ends exactly at the span's end, that is, it
                    // removes the name's last character. For "Alice" at 0..5, a backspace gives
                    // start 4 and count 1, so spanLength is 4 - 0 = 4.
                    if (edtContent.getEditableText().getSpanEnd(what[i]) == start + count) {
                        // Stores how many characters of the name lie before the deleted range.
                        // onTextChanged removes this many characters before the cursor.
                        spanLength = start - edtContent.getEditableText().getSpanStart(what[i]);//获取要删除的位置
                        edtContent.getEditableText().removeSpan(what[i]);//移除此span
                        replayComment = null;
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // spanLength is reset before replace, because replace calls the watcher again. In the
            // example above, replace(0, 4) removes "Alic", which is what is left of the name.
            if (spanLength > -1) {
                int i = spanLength;
                spanLength = -1;
                edtContent.getEditableText().replace(start - i, start, "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the input by any means also drops the reply target.
            if (s.length() == 0) {
                replayComment = null;
            }
        }
    };

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is raised before the request; the page arrives in onMoreData.
        EvaluateRequestManager.with().onLoadMoreComment(this, id, ++pageNum, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The first refresh fetches the header comment and only then requests the replies. Later
        // refreshes reload just the replies. If getOne returns nothing, a message is shown and the
        // replies are never requested.
        if (evaluateComment == null) {
            EvaluateRequestManager.with().getOne(CommentDetailActivity.this, id, new OnListDataRefresh() {
                @Override
                public void onRefreshResult(List dataSet) {
                    if (dataSet == null || dataSet.isEmpty()) {
                        closeLoading();
                        ToastUtils.showToast("加载失败");
                        return;
                    }
                    evaluateComment = (EvaluateComment) dataSet.get(0);
                    renderComment();
                    // This activity is passed as the listener, so the replies arrive in
                    // onRefreshResult or onRefreshFailed below.
                    EvaluateRequestManager.with().onRefreshDataComment(CommentDetailActivity.this, id, CommentDetailActivity.this);
                }

                @Override
                public void onRefreshFailed() {
                    closeLoading();
                }

                // getOne reports only through the refresh callbacks, so the paging callbacks are
                // left empty.
                @Override
                public void onMoreData(List dataSet, int pageNum) {

                }

                @Override
                public void onMoreFailed() {

                }

                @Override
                public void noMore() {

                }
            });
        } else {
            EvaluateRequestManager.with().onRefreshDataComment(this, id, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the manager drops its listener.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    @Override
    public void onRefreshResult(List<EvaluateComment> dataSet) {
        super.onRefreshResult(dataSet);
        closeLoading();
        if (null != dataSet) {
            for (EvaluateComment entity : dataSet) {
                UserRequestInstanceManager.getInstance().addId(entity.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
        }
        baseQuickAdapter.setNewInstance(dataSet);
    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
        closeLoading();
    }

    @Override
    public void onMoreData(List<EvaluateComment> dataSet, int pageNum) {
        super.onMoreData(dataSet, pageNum);
        if (null != dataSet) {
            for (EvaluateComment entity : dataSet) {
                UserRequestInstanceManager.getInstance().addId(entity.getUserId());
            }
            UserRequestInstanceManager.getInstance().request(this);
        }
        // A null page adds nothing. A non-null page is added to the adapter's own list, and the
        // whole list is redrawn.
        if (dataSet == null) return;
        baseQuickAdapter.getData().addAll(dataSet);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread because it changes views. Only the like and unlike success tags are
     * handled. The header comment is matched by id first; otherwise the matching row is updated. A
     * like turns a count of 3 into 4 and sets the status to 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        if (evaluateComment == null) {
            return;
        }
        if (!event.getTag().equals("comment_like_success") &&
                !event.getTag().equals("comment_unlike_success")) {
            return;
        }
        if (evaluateComment.getId() == event.getId()) {
            switch (event.getTag()) {
                case "comment_like_success":
                    evaluateComment.setLikeNum(evaluateComment.getLikeNum() + 1);
                    evaluateComment.setLikeStatus(1);
                    imgLike.setImageResource(R.mipmap.icon_like);
                    break;
                case "comment_unlike_success":
                    evaluateComment.setLikeNum(evaluateComment.getLikeNum() - 1);
                    evaluateComment.setLikeStatus(0);
                    imgLike.setImageResource(R.mipmap.icon_like2);
                    break;
            }
            tvLikeCount.setText(evaluateComment.getLikeNum() + "");
        } else {
            for (EvaluateComment comment : baseQuickAdapter.getData()) {
                if (comment.getId() != event.getId()) {
                    continue;
                }
                switch (event.getTag()) {
                    case "comment_like_success":
                        comment.setLikeStatus(1);
                        comment.setLikeNum(comment.getLikeNum() + 1);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                    case "comment_unlike_success":
                        comment.setLikeStatus(0);
                        comment.setLikeNum(comment.getLikeNum() - 1);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                }
                // Stops at the first row whose id matches.
                break;
            }
        }
    }
}
