/*
 * Runs the screen for publishing a video post. The user picks or records one video, writes a
 * description and checks one tag; the video is then compressed, uploaded and posted. initData
 * fills the tag grid from the server, and onActivityResult stores the chosen media in selectedList
 * and swaps the empty placeholder for a frame thumbnail. The next button validates the input and,
 * once read/write file permission is granted, calls send. send compresses the video and hands a
 * path to uploadVideo, which uploads the file and then posts an IssueVo built from the returned
 * URL, the checked tag and the text.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueTag;
import com.galnonor.farmparadise.service.entity.IssueTagListEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.adapter.IssueTagAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.vincent.videocompressor.VideoCompress;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendVideoIssueActivity extends BaseModuleActivity {
    private static final int REQUEST_CAMERA_VIDEO = 44;
    @BindView(R.id.fl_has_video)
    FrameLayout flHasVideo;
    @BindView(R.id.fl_no_video)
    FrameLayout flNoVideo;
    @BindView(R.id.img_picture)
    ImageView imgPictrue;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    /**
     * Holds at most one video, since the selector is capped at one. It stays null until the first
     * selection result arrives. onActivityResult replaces its contents, and the delete button
     * empties it.
     */
    private ArrayList<LocalMedia> selectedList;
    /**
     * Holds the most recently shown permission tip. The camera path and the storage path both
     * write it, so each callback dismisses whichever tip was shown last.
     */
    private ApplyForTip dApply;
    /**
     * Holds the tag list and the single checked tag. Both the next-button validation and the
     * upload read that checked tag.
     */
    IssueTagAdapter issueTagAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_video_issue;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("发布影像介绍");

        issueTagAdapter = new IssueTagAdapter();
        rvTags.setAdapter(issueTagAdapter);
        // Marks the clicked tag as checked. The whole list is then redrawn so that every item
        // shows a checked state matching getChecked.
        issueTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            issueTagAdapter.setChecked((IssueTag) adapter.getData().get(position));
            issueTagAdapter.notifyDataSetChanged();
        });
        // Lays the tags out in five vertical staggered columns.
        rvTags.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));

        //请求所有话题
        HttpUtils.with(this).doJsonPost()
                .setJson("{}")
                .url(HttpApiConstant.URL_ISSUE_TAG_LIST).enqueue(new CommonHttpCallback<IssueTagListEntity>() {
            // A successful response replaces the adapter's list with the returned tags. On failure
            // only the base handling runs, and the grid stays as it was.
            @Override
            public void serviceSuccessResult(IssueTagListEntity result) {
                super.serviceSuccessResult(result);
                issueTagAdapter.setNewInstance(result.getData());
            }

            @Override
            public void serviceFailedResult(IssueTagListEntity result) {
                super.serviceFailedResult(result);
            }
        });
    }

    /**
     * A single handler serves five views and branches on the view id.
     */
    @OnClick({R.id.btn_next, R.id.fl_no_video, R.id.fl_has_video, R.id.img_delete, R.id.img_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                // Without a village the user is sent to create one instead of posting. After
                // returning, the user has to tap the button again.
                if (LoginUserManager.getInstance().getVillage() == null) {
                    startActivity(new Intent(this, CreateVillageActivity.class));
                    return;
                }
                // The checks run in order: village, then a selected video, then a description that
                // is not blank after trimming (whitespace alone is rejected), then a checked tag.
                if (selectedList == null || selectedList.isEmpty()) {
                    ToastUtils.showToast("请选择视频");
                    return;
                }
                if (TextUtils.isEmpty(edtContent.getText().toString().trim())) {
                    ToastUtils.showToast("请输入视频描述");
                    return;
                }

                if (issueTagAdapter.getChecked() == null) {
                    ToastUtils.showToast("请选择标签");
                    return;
                }


                // send runs only in the permission-granted callback. That is why send checks the
                // list and the tag again.
                RxPermissionsUtils.requestWriteReadFile(this, () -> send());


            }
            break;
            case R.id.fl_no_video: {
                // Opens a video-only gallery limited to one item and preselects the current list,
                // so reopening it shows the earlier choice. The pick comes back in
                // onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setMaxSelectNum(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectedData(selectedList)
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                // Ignores a repeated tap that arrives too quickly after the last
                                // one.
                                if (ViewUtils.isDouble()) {
                                    return;
                                }
                                // 0 is PackageManager.PERMISSION_GRANTED. The explanatory tip
                                // therefore appears only while the camera is not yet granted, and
                                // it stays up during the system request.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != 0) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.dynamic_video_camera_refused));
                                    dApply.show();
                                }


                                // Only video mode starts a capture; any other mode does nothing
                                // here.
                                if (cameraMode == SelectMimeType.TYPE_VIDEO) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (dApply != null)
                                                dApply.dismiss();
                                            // Recording is delegated to
                                            // SendTextImageIssueActivity's static helper, passing
                                            // the selector's fragment and request code.
                                            SendTextImageIssueActivity.startCameraVideoCapture(SendVideoIssueActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (dApply != null)
                                                dApply.dismiss();
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.dynamic_video_camera_refused),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Opens the app's system settings page with request
                                                            // code 1102.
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
                                // Camera permission is not handled here, because openCamera
                                // requests it itself. A request that includes the camera is
                                // therefore reported as granted at once.
                                boolean isHasCamera = false;
                                for (String permission : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(permission)) {
                                        isHasCamera = true;
                                        break;
                                    }
                                }
                                if (isHasCamera) {
                                    call.onCall(true);
                                } else {
                                    // For any other permission set, the tip is shown before the
                                    // system request and dismissed in both outcomes.
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.dynamic_video_apply_refused));
                                    dApply.show();
                                    PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            dApply.dismiss();
                                            call.onCall(true);
                                        }

                                        @Override
                                        public void onDenied() {
                                            // After a denial the settings dialog appears. The
                                            // selector receives false only when the user taps that
                                            // dialog's button.
                                            dApply.dismiss();
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.dynamic_video_apply_refused),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            call.onCall(false);
                                                        }
                                                    });
                                        }
                                    });
                                }

                            }

                            // Always reports the permissions as not held.
                            @Override
                            public boolean hasPermissions(Fragment fragment) {
                                return false;
                            }
                        }).forResult(PictureConfig.CHOOSE_REQUEST);
            }
            break;
            case R.id.fl_has_video:
            // Both the frame and the thumbnail open VideoActivity, passing the first selected
            // item's path under the key "urls".
            case R.id.img_picture: {
                Bundle bundle = new Bundle();
                bundle.putString("urls", selectedList.get(0).getPath());
                ActivityUtils.switchTo(this, VideoActivity.class, bundle);
            }
            break;
            // Empties the list but keeps the same object, then restores the placeholder. The next
            // button will now stop at the empty-video check.
            case R.id.img_delete: {
                if (selectedList != null)
                    selectedList.clear();
                flHasVideo.setVisibility(View.GONE);
                flNoVideo.setVisibility(View.VISIBLE);
            }
            break;
        }
    }


    private void send() {
        // These checks are repeated because send runs later, from the permission callback.
        if (selectedList == null || selectedList.isEmpty())
            return;
        if (issueTagAdapter.getChecked() == null) {
            return;
        }

        // The output file goes in the app's external files directory and takes the source file's
        // name. Deleting it first removes any output left by an earlier attempt.
        final File apkFile = new File(MyApplication.getInstance().getExternalFilesDir(""), selectedList.get(0).getFileName());
        apkFile.delete();

        // Compresses from the media's real path into apkFile. The callbacks drive mProgressDialog
        // through the compress and upload stages.
        VideoCompress.compressVideoLow(selectedList.get(0).getRealPath(), apkFile.getPath(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess() {
                Log.e("test", "apkFile.getPath()--->" + apkFile.getPath());
                mProgressDialog.setMessage("上传中...");
                mProgressDialog.show();
                uploadVideo(apkFile.getPath());
            }

            // If compression fails, the original uncompressed file is uploaded instead, so the
            // post still goes ahead.
            @Override
            public void onFail() {
                mProgressDialog.setMessage("上传中...");
                mProgressDialog.show();
                uploadVideo(selectedList.get(0).getRealPath());
            }

            @Override
            public void onProgress(float percent) {
                // The percentage is truncated to an integer, so 42.7 is shown as 42%.
                mProgressDialog.setMessage("压缩中 " + (int) percent + "%");
                mProgressDialog.show();
                Log.e("test", "percent--->" + percent);
            }
        });



    }


    private void uploadVideo(String path) {
        // Cancels requests registered under this activity's tag before the upload starts.
        HttpUtils.cancelTag(this);
        List<File> pics = new ArrayList<>();
        pics.add(new File(path));
        // Uploads a one-element list holding the file at the given path.
        HttpFileUploadManager.getInstance().fileUpload(this, 1, pics, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                //上传图片/视频成功
                List<IssueRes> resList = new ArrayList<>();
                IssueRes issueRes = new IssueRes();
                // Only the first returned URL is used, which matches the single file that was
                // sent.
                issueRes.setUrl(uploadResultEntity.getData().get(0));
                resList.add(issueRes);
                //发布资讯
                IssueVo issueVo = new IssueVo();
                issueVo.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                issueVo.setType(2);
                issueVo.setIssueType(1);
                issueVo.setTagName(issueTagAdapter.getChecked().getName());
                issueVo.setResUrls(resList);
                // The description text is used for both title and content and is sent without
                // trimming.
                issueVo.setTitle(edtContent.getText().toString());
                issueVo.setContent(edtContent.getText().toString());
                // The village is checked again here, and villageId is left unset when there is
                // none.
                if (LoginUserManager.getInstance().getVillage() != null)
                    issueVo.setVillageId(LoginUserManager.getInstance().getVillage().getId());
                HttpUtils.with(SendVideoIssueActivity.this)
                        .doJsonPost()
                        .setJson(gson.toJson(issueVo))
                        .url(HttpApiConstant.URL_ISSUE_ADD).enqueue(new CommonHttpCallback<HttpResult>() {
                    // On success the dialogs close and the "send_issue_success" event is posted.
                    // The screen then finishes.
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        super.serviceSuccessResult(result);
                        mProgressDialog.dismiss();
                        ToastUtils.showToast("发布成功");
                        EventTagUtils.post("send_issue_success");
                        closeLoading();
                        finish();
                    }

                    // On failure the dialogs close and the screen stays open, so the user can
                    // retry.
                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        mProgressDialog.dismiss();
                        super.serviceFailedResult(result);

                        closeLoading();
                    }


                });

            }

            @Override
            public void onFailed() {
                // An upload failure only closes the loading indicator; the form remains filled.
                closeLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts results from both the gallery and the camera. The list contents are replaced and
        // the first item's frame is loaded into imgPictrue.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
            selectedList.clear();
            selectedList.addAll(result);
            flHasVideo.setVisibility(View.VISIBLE);
            flNoVideo.setVisibility(View.GONE);
            GlideUtils.loadVideoFrame(this, result.get(0).getPath(), imgPictrue);
        }

    }
}
