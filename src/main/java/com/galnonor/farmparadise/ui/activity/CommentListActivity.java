/*
 * Shows a paged list of comments for one target, taken from the "id" extra, and lets the user post
 * text or single-image comments and replies. initData reads the extras and wires the input box,
 * then onRefresh and onLoadMore ask EvaluateRequestManager for pages. Results come back through
 * onRefreshResult and onMoreData, which flatten them with commentConventListItem. Tapping reply
 * puts the author's nickname into the input as a highlighted span and stores that comment in
 * replayComment. The text watcher deletes the name as a unit and clears the reply target, and send
 * and upload read replayComment to build the posted Evaluate. Like changes made through
 * LikeRequestManager come back as bus events that update the counts in place.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.CommentListBaseEntity;
import com.galnonor.farmparadise.service.entity.CommentListCommentEntity;
import com.galnonor.farmparadise.service.entity.CommentListReplayEntity;
import com.galnonor.farmparadise.service.entity.CommentListShowAllEntity;
import com.galnonor.farmparadise.service.entity.Evaluate;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.EvaluateRequestManager;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.service.manager.LikeRequestManager;
import com.galnonor.farmparadise.ui.adapter.CommentAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List screen whose adapter rows are CommentListBaseEntity wrappers built from EvaluateComment
 * pages.
 */
public class CommentListActivity extends BaseListModuleRefreshActivity<CommentAdapter, EvaluateComment> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.edt_content)
    EditText edtContent;
    /**
     * Target id from the "id" extra, or 0 when absent; it is the target of top-level posts and of
     * every list request.
     */
    Long issueVoId;
    private final static int REQUEST_CAMERA_IMG = 0x21;
    /**
     * Comment being replied to, or null for a top-level post. tv_reply sets it, and the text
     * watcher clears it when the name span is deleted or the input becomes empty.
     */
    private EvaluateComment replayComment;
    /**
     * Built in initData, so img_emoji clicks depend on initData having run.
     */
    EmojiPopup emojiPopup;
    /**
     * 加载评论列表时使用的权重，由启动参数 weight 传入
     */
    private int weight = 1;

    @Override
    public void initData() {
        super.initData();
        // These ids are the ones onItemChildClick switches on; clicks on other child views reach
        // it without a matching case.
        baseQuickAdapter.addChildClickViewIds(R.id.ll_like);
        baseQuickAdapter.addChildClickViewIds(R.id.tv_reply);
        baseQuickAdapter.addChildClickViewIds(R.id.img_picture);
        issueVoId = getIntent().getLongExtra("id", 0);
        titleLayout.setTitle("评论列表");
        // The watcher is attached before any text is set, so the nickname that addSpan writes and
        // the clearing after a post both pass through it.
        edtContent.addTextChangedListener(textWatcher);

        // The popup is anchored on the root layout and types into edtContent.
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.rootLayout))
                .build(edtContent);
        // Defaults to 2 when the extra is missing, replacing the field's initial 1. It only shapes
        // list loads, because posts set their own weights of 1 or 2.
        weight = getIntent().getIntExtra("weight", 2);
        // The spinner is closed in onRefreshResult or onRefreshFailed.
        showLoading();
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Rows are CommentListBaseEntity objects produced by commentConventListItem, so the cast
        // holds for every row.
        CommentListBaseEntity entity = (CommentListBaseEntity) adapter.getData().get(position);
        // Only the show-all row navigates. It carries the parent comment, so the detail screen
        // opens for the top-level comment's id.
        if (entity.getItemType() == CommentListBaseEntity.VIEW_COMMENT_SHOW_ALL) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", entity.getEvaluateComment().getId());
            ActivityUtils.switchTo(CommentListActivity.this, CommentDetailActivity.class, bundle);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public CommentAdapter createAdapter() {
        return new CommentAdapter();
    }

    @OnClick({R.id.tv_send, R.id.img_picture, R.id.img_emoji})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                send();
                break;
            case R.id.img_emoji:
                emojiPopup.toggle();
                break;
            case R.id.img_picture:
                // Single-image gallery. The pick returns through onActivityResult under
                // CHOOSE_REQUEST, and the two listeners below replace the picker's own camera and
                // permission handling.
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageSpanCount(4)
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                if (ViewUtils.isDouble()) {
                                    return;
                                }
                                // The tip dialog appears only while camera permission is missing,
                                // but the permission request below still runs in image mode either
                                // way. Its callbacks dismiss whatever dialog dApply holds.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.camera_img));
                                    dApply.show();
                                }
                                // Only image capture is handled; other camera modes return without
                                // doing anything.
                                if (cameraMode == SelectMimeType.TYPE_IMAGE) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            // Capture is handed to a helper on
                                            // SendTextImageIssueActivity, together with the
                                            // picker's fragment and request code.
                                            SendTextImageIssueActivity.startCameraImageCapture(CommentListActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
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
                                // Set when the requested permissions include the camera one. In
                                // that case the request is let through at once, because openCamera
                                // asks for camera permission itself.
                                boolean isHasPermissions = false;
                                for (String permission : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(permission)) {
                                        isHasPermissions = true;
                                        break;
                                    }
                                }
                                // For any other permission set, a tip is shown and the whole array
                                // is requested, and the picker is answered only from the
                                // callbacks.
                                if (!isHasPermissions) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.apply_img));
                                    dApply.show();

                                    PermissionChecker.getInstance()
                                            .requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    // dApply is the dialog created just above, so it is
                                                    // non-null here.
                                                    dApply.dismiss();
                                                    call.onCall(true);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    dApply.dismiss();

                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.apply_img), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // On denial the picker is told false only when the
                                                            // user taps the settings dialog's button.
                                                            call.onCall(false);
                                                        }
                                                    });
                                                }

                                            });
                                    return;
                                }
                                call.onCall(true);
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

    /**
     * Shared by both listeners; it holds the most recently created tip dialog.
     */
    private ApplyForTip dApply;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            upload(selectList);
        }
    }

    /**
     * Turns each pick into a File from its real path and uploads it. It then posts an Evaluate of
     * type 2, whose content is the first returned value, with the same reply and top-level fields
     * as send.
     */
    private void upload(List<LocalMedia> selectList) {
        showLoading();
        List<File> files = new ArrayList<>();
        for (LocalMedia cutPath : selectList) {
            files.add(new File(cutPath.getRealPath()));
        }

        HttpFileUploadManager.getInstance().fileUpload(this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                Evaluate evaluate = new Evaluate();
                if (replayComment != null) {
                    evaluate.setParentUserId(replayComment.getUserId());
                    // A fastTarget of 0 marks a top-level comment, so its own id becomes the root.
                    // Replying to comment 7 (fastTarget 0) gives fastTarget 7 and targetId 7.
                    // Replying to reply 42 under it (fastTarget 7) gives fastTarget 7 and targetId
                    // 42.
                    if (replayComment.getFastTarget() == 0) {
                        evaluate.setFastTarget(replayComment.getId());
                    } else {
                        evaluate.setFastTarget(replayComment.getFastTarget());
                    }
                    evaluate.setTargetId(replayComment.getId());
                    evaluate.setWeight(1);

                } else {
                    evaluate.setTargetId(issueVoId);
                    evaluate.setWeight(2);
                }
                // The picker allows one image, so the first upload result becomes the content.
                evaluate.setContent(uploadResultEntity.getData().get(0));
                evaluate.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                evaluate.setType(2);

                HttpUtils.with(CommentListActivity.this)
                        .doJsonPost()
                        .url(HttpApiConstant.URL_EVALUATE_NEW_ADD)
                        .setJson(new Gson().toJson(evaluate))
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult result) {
                                // Emptying the input fires afterTextChanged with length 0, which
                                // also resets replayComment.
                                edtContent.setText(null);
                                closeLoading();
                                // Reloads the first page with the screen's weight; the rows arrive
                                // in onRefreshResult.
                                EvaluateRequestManager.with().onRefreshData(CommentListActivity.this, issueVoId, weight, CommentListActivity.this);
                            }

                            @Override
                            public void serviceFailedResult(HttpResult result) {
                                ToastUtils.showToast("发布失败");
                                closeLoading();
                            }
                        });
            }

            @Override
            public void onFailed() {
                // A failed upload only hides the spinner, with no message.
                closeLoading();
            }


        });

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        CommentListBaseEntity entity = (CommentListBaseEntity) adapter.getData().get(position);
        // For a show-all row this is the parent comment, because that row wraps it.
        EvaluateComment comment = entity.getEvaluateComment();
        switch (view.getId()) {
            case R.id.img_picture:
                Bundle bundle = new Bundle();
                ArrayList<String> picList = new ArrayList<>();
                // An image comment's content is the picture address, opened as a one-item gallery
                // at index 0.
                picList.add(comment.getContent());
                bundle.putStringArrayList("urls", picList);
                bundle.putInt("index", 0);
                ActivityUtils.switchTo(CommentListActivity.this, BigImagesActivity.class, bundle);

                break;

            case R.id.ll_like:
                // A likeStatus of 1 means liked, matching what onMessageEvent writes. The row
                // changes only when the success event arrives.
                if (comment.getLikeStatus() == 1) {
                    LikeRequestManager.with().unlike(this, 1, comment.getId());
                } else {
                    LikeRequestManager.with().like(this, 1, comment.getId());
                }
                break;
            case R.id.tv_reply:
                // addSpan replaces the whole input, and its setText runs the watcher first. With
                // an empty nickname, afterTextChanged would clear replayComment, so the assignment
                // must come after the call.
                addSpan(comment);
                replayComment = comment;

                break;
        }

    }

    /**
     * Makes the highlighted nickname delete as one unit, and drops the reply target when that
     * happens.
     */
    TextWatcher textWatcher = new TextWatcher() {
        // The value is -1 when idle. Otherwise it holds how many characters onTextChanged must
        // still remove, passing state from beforeTextChanged to onTextChanged.
        private int spanLength = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Edits starting at index 0 skip span handling entirely.
            if (start == 0) {
                return;
            }
            // Deleting more characters than are inserted means a net removal.
            if (count > after) {
                Editable editable = edtContent.getEditableText();
                int currentEndIndex = start + count;
                // A point query returns the spans touching the end of the removed range, including
                // spans that end exactly there.
                BackgroundColorSpan[] spans = editable.getSpans(currentEndIndex, currentEndIndex, BackgroundColorSpan.class);

                if (spans == null || spans.length == 0) {
                    return;
                }

                for (int i = 0; i < spans.length; i++) {

                    // Matches only when the removed range ends at the span's end, which means the
                    // name's last character is being deleted.
                    if (edtContent.getEditableText().getSpanEnd(spans[i]) == currentEndIndex) {
                        // Records how many characters remain to delete besides the one being
                        // removed: all the text before it. With text "Tom" and a backspace
                        // on "m": start=2, count=1, end=3, so spanLength=2.
                        spanLength = start;
                        edtContent.getEditableText().removeSpan(spans[i]);
                        // With no reply target, send treats whatever text is left as a top-level
                        // comment.
                        replayComment = null;
                    }
                }

            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (spanLength > -1) {
                final int currentEndIndex = start;
                // reset before replacing, since replace() calls back into this watcher
                final int length = spanLength;
                spanLength = -1;

                // The range ends where the single deletion happened and reaches back spanLength
                // characters. Because addSpan puts the name at the start of the text, this clears
                // the rest of the name down to index 0.
                edtContent.getEditableText().replace(currentEndIndex - length, currentEndIndex, "");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change that empties the input, such as clearing after a post, also ends reply
            // mode.
            if (s.length() == 0) {
                replayComment = null;
            }
        }

    };

    /**
     * Replaces any typed text with the nickname, highlighted in c4. A null or empty name becomes
     * "" so that length() works. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
     * span, so the span always covers exactly the name.
     */
    private void addSpan(EvaluateComment comment) {
        if (TextUtils.isEmpty(comment.getNickName())) {
            comment.setNickName("");
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(comment.getNickName());
        builder.setSpan(
                new BackgroundColorSpan(getResources().getColor(R.color.c4)),
                0,
                comment.getNickName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtContent.setText(builder);
    }

    private void send() {
        String content = edtContent.getText().toString();
        // Strips the name prefix from replies: with the name "Tom" and the input "Tomhi", "hi" is
        // sent. If the span was deleted, replayComment is null and nothing is stripped.
        if (replayComment != null && content.startsWith(replayComment.getNickName())) {
            content = content.substring(replayComment.getNickName().length());
        }
        // Only truly empty content is rejected. Whitespace passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("内容不能为空");
            return;
        }
        HttpUtils.cancelTag(this);
        showLoading();
        Evaluate evaluate = new Evaluate();
        if (replayComment != null) {
            evaluate.setParentUserId(replayComment.getUserId());
            if (replayComment.getFastTarget() == 0) {
                evaluate.setFastTarget(replayComment.getId());
            } else {
                evaluate.setFastTarget(replayComment.getFastTarget());
            }
            evaluate.setTargetId(replayComment.getId());
            evaluate.setWeight(1);
            evaluate.setContent(content);
        } else {
            evaluate.setTargetId(issueVoId);
            evaluate.setWeight(2);
            // A top-level post sends the raw input, since there is no name prefix to remove.
            evaluate.setContent(edtContent.getText().toString());
        }
        evaluate.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        // Text posts use type 0, and image posts in upload use type 2.
        evaluate.setType(0);

        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_EVALUATE_NEW_ADD)
                .setJson(new Gson().toJson(evaluate))
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        edtContent.setText(null);
                        closeLoading();
                        EvaluateRequestManager.with().onRefreshData(CommentListActivity.this, issueVoId, weight, CommentListActivity.this);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        ToastUtils.showToast("发布失败");
                        closeLoading();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum, inherited from the base class, is incremented before the request is made.
        EvaluateRequestManager.with().onLoadMore(this, issueVoId, ++pageNum, weight, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        EvaluateRequestManager.with().onRefreshData(this, issueVoId, weight, this);
    }

    @Override
    public void onRefreshResult(List<EvaluateComment> evaluates) {
        super.onRefreshResult(evaluates);
        closeLoading();
        // A refresh replaces every row with the flattened first page.
        baseQuickAdapter.setNewInstance(commentConventListItem(evaluates));

    }

    @Override
    public void onRefreshFailed() {
        super.onRefreshFailed();
        closeLoading();
    }

    @Override
    public void onMoreData(List<EvaluateComment> data, int evaluateTotal) {
        super.onMoreData(data, evaluateTotal);
        // Later pages are flattened the same way and appended after the existing rows.
        baseQuickAdapter.getData().addAll(commentConventListItem(data));
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens comments into adapter rows. Each comment gives one comment row, then one reply row
     * per evaluateVos entry linked to its parent, then a show-all row when there are three or more
     * replies. A comment with three replies yields five rows, one with two replies yields three,
     * and one with none yields one. Null or empty input returns an empty list.
     */
    private List<CommentListBaseEntity> commentConventListItem(List<EvaluateComment> mlist) {
        List<CommentListBaseEntity> list = new ArrayList<>();
        if (mlist == null || mlist.size() == 0) {
            return list;
        }
        for (EvaluateComment evaluateComment : mlist) {
            CommentListBaseEntity commentItem = new CommentListCommentEntity();
            commentItem.setEvaluateComment(evaluateComment);
            list.add(commentItem);
            if (evaluateComment.getEvaluateVos() != null && evaluateComment.getEvaluateVos().size() > 0) {
                for (EvaluateComment replayEvaluateComment : evaluateComment.getEvaluateVos()) {
                    CommentListBaseEntity replayCommentItem = new CommentListReplayEntity();
                    replayCommentItem.setEvaluateComment(replayEvaluateComment);
                    replayCommentItem.setParentComment(evaluateComment);
                    list.add(replayCommentItem);
                }
                //回复达到3条及以上时，添加展示全部项
                if (evaluateComment.getEvaluateVos().size() >= 3) {
                    CommentListBaseEntity showAllCommentItem = new CommentListShowAllEntity();
                    showAllCommentItem.setEvaluateComment(evaluateComment);
                    list.add(showAllCommentItem);
                }
            }
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Only the first VIEW_COMMENT row with the event's id is updated, so reply rows never
        // change here. The like count moves by one locally, without a reload.
        if (event.getTag().equals("comment_like_success") || event.getTag().equals("comment_unlike_success")) {
            for (CommentListBaseEntity item : baseQuickAdapter.getData()) {
                if (CommentListBaseEntity.VIEW_COMMENT == item.getItemType() && item.getEvaluateComment().getId() == event.getId()) {
                    switch (event.getTag()) {
                        case "comment_like_success":
                            item.getEvaluateComment().setLikeStatus(1);
                            item.getEvaluateComment().setLikeNum(item.getEvaluateComment().getLikeNum() + 1);
                            baseQuickAdapter.notifyDataSetChanged();
                            break;
                        case "comment_unlike_success":
                            item.getEvaluateComment().setLikeStatus(0);
                            item.getEvaluateComment().setLikeNum(item.getEvaluateComment().getLikeNum() - 1);
                            baseQuickAdapter.notifyDataSetChanged();

                            break;

                    }
                    break;
                }
            }
        }
    }

}
