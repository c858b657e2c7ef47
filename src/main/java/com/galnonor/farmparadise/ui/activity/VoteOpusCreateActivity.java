/*
 * Lets the user enter a title and attach one image or one video, then uploads the file and
 * publishes it as an issue. initView wires both pickers, routing their camera and permission
 * requests through custom listeners that show an explanation dialog first. onActivityResult stores
 * the chosen path and hides the other media slot, so imgPath and videoPath are filled one at a
 * time. The next button runs checkEmpty and then send. send compresses a video first, falling back
 * to the original file, and upload posts the file and then posts an IssueVo as JSON before
 * finishing with RESULT_OK.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.UploadOneEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.CustomCompressEngine;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.basic.PictureSelector;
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
import com.vincent.videocompressor.VideoCompress;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoteOpusCreateActivity extends BaseActivity {
    private EditText etTitle;
    private ImageView imgAdd;
    private ImageView deleteImg;
    private ImageView videoAdd;
    private ImageView deleteVideo;
    private TextView tvImg, tvVideo;

    /**
     * Empty means no image is chosen. onActivityResult sets it to the compressed path, and
     * deleteImg clears it. When it is non-empty, send uploads the image and ignores videoPath.
     */
    private String imgPath = "";
    /**
     * Empty means no video is chosen. onActivityResult sets it to the picker's real path, and
     * deleteVideo clears it.
     */
    private String videoPath = "";

    /**
     * Explanation dialog shown while a system permission request is pending. Every prompt
     * overwrites this shared field, and the permission callbacks dismiss whichever dialog it holds
     * at that moment.
     */
    ApplyForTip dApply;

    @Override
    public void initView() {
        // Makes the status bar transparent with light-mode (dark) icons over the layout.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        TitleLayout tlBar = findViewById(R.id.title_bar);
        tlBar.setTitle(getString(R.string.vote_opus));

        etTitle = findViewById(R.id.edt_title);
        imgAdd = findViewById(R.id.img_add);
        deleteImg = findViewById(R.id.iv_delete_img);
        videoAdd = findViewById(R.id.video_add);
        deleteVideo = findViewById(R.id.iv_delete_video);

        tvImg = findViewById(R.id.tv_img);
        tvVideo = findViewById(R.id.tv_video);

        // The image picker allows one file in single mode and runs CustomCompressEngine.
        // onActivityResult only accepts an image whose compress path is filled.
        imgAdd.setOnClickListener(view -> {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(1)
                    .setCompressEngine(CustomCompressEngine.createCompressEngine())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setImageSpanCount(4)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setCameraInterceptListener(new OnCameraInterceptListener() {
                        @Override
                        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                            // When ViewUtils.isDouble() is true the call returns at once and no
                            // camera flow starts.
                            if (ViewUtils.isDouble()) {
                                return;
                            }

                            // The tip dialog appears only while the camera permission is still
                            // missing. If it is already granted, dApply may still hold an earlier
                            // dialog, and the null-checked dismiss calls below close that one.
                            if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                dApply = new ApplyForTip(fragment.getContext());
                                dApply.setTitle(getString(R.string.camera_title));
                                dApply.setContent(getString(R.string.works_img_camera_refused));
                                dApply.show();
                            }
                            // Capture starts only for image camera mode. Any other mode shows at
                            // most the tip and requests nothing.
                            if (cameraMode == SelectMimeType.TYPE_IMAGE) {
                                PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                    @Override
                                    public void onGranted() {
                                        if (dApply != null) {
                                            dApply.dismiss();
                                        }
                                        // Starts capture through SendTextImageIssueActivity's
                                        // helper, passing the picker fragment and its requestCode
                                        // so the photo goes back to the picker.
                                        SendTextImageIssueActivity.startCameraImageCapture (VoteOpusCreateActivity.this, fragment, requestCode);
                                    }

                                    @Override
                                    public void onDenied() {
                                        if (dApply != null) {
                                            dApply.dismiss();
                                        }
                                        DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.works_img_camera_refused), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the app's system settings with request code
                                                // 1102. onActivityResult here only handles
                                                // CHOOSE_REQUEST_IMG and CHOOSE_REQUEST_VIDEO.
                                                PermissionUtil.goIntentSetting(fragment, false,1102);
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
                            // Checks whether this request includes the camera permission. Camera
                            // requests get their tip in openCamera, so this method only builds its
                            // own dialog for requests without the camera.
                            boolean hasCamera = false;
                            for (String p : permissionArray) {
                                if (PermissionConfig.CAMERA[0].equals(p)) {
                                    hasCamera = true;
                                    break;
                                }
                            }
                            // For other permissions the tip stays up until the result arrives, and
                            // the picker learns the outcome through call.
                            if (!hasCamera) {
                                dApply = new ApplyForTip(fragment.getContext());
                                dApply.setTitle(getString(R.string.apply_title));
                                dApply.setContent(getString(R.string.works_img_apply_refused));
                                dApply.show();
                                PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                    @Override
                                    public void onGranted() {
                                        dApply.dismiss();
                                        call.onCall(true);
                                    }

                                    @Override
                                    public void onDenied() {
                                        dApply.dismiss();
                                        DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.works_img_apply_refused), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The picker is told false only when the user taps
                                                // the settings dialog's button. Until then it
                                                // receives no answer.
                                                call.onCall(false);
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Camera-containing requests are reported granted straight away,
                                // because openCamera performs the real camera request.
                                call.onCall(true);
                            }
                        }

                        // Returning false means the picker never treats permissions as already
                        // held, so every check goes through requestPermission above.
                        @Override
                        public boolean hasPermissions(Fragment fragment) {
                            return false;
                        }
                    })
                    .forResult(CHOOSE_REQUEST_IMG);
        });

        // The video picker is set up like the image one, with the same tip and permission flow. It
        // has no compress engine and no explicit selection mode, and its result is read from the
        // real path.
        videoAdd.setOnClickListener(view -> {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofVideo())
                    .setMaxSelectNum(1)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setImageSpanCount(4)
                    .setCameraInterceptListener(new OnCameraInterceptListener() {
                        @Override
                        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                            if (ViewUtils.isDouble()) {
                                return;
                            }
                            if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                dApply = new ApplyForTip(fragment.getContext());
                                dApply.setTitle(getString(R.string.camera_title));
                                dApply.setContent(getString(R.string.works_video_camera_refused));
                                dApply.show();
                            }
                            // Capture starts only for video camera mode.
                            if (cameraMode == SelectMimeType.TYPE_VIDEO) {
                                PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                    @Override
                                    public void onGranted() {
                                        if (dApply != null) {
                                            dApply.dismiss();
                                        }
                                        // Starts video capture through
                                        // SendTextImageIssueActivity's helper so the result goes
                                        // back to the picker under requestCode.
                                        SendTextImageIssueActivity.startCameraVideoCapture (VoteOpusCreateActivity.this, fragment, requestCode);
                                    }

                                    @Override
                                    public void onDenied() {
                                        if (dApply != null) {
                                            dApply.dismiss();
                                        }
                                        DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.works_video_camera_refused), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionUtil.goIntentSetting(fragment, false,1102);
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
                            boolean hasCamera = false;
                            for (String p : permissionArray) {
                                if (PermissionConfig.CAMERA[0].equals(p)) {
                                    hasCamera = true;
                                    break;
                                }
                            }
                            if (!hasCamera) {
                                dApply = new ApplyForTip(fragment.getContext());
                                dApply.setTitle(getString(R.string.apply_title));
                                dApply.setContent(getString(R.string.works_video_apply_refused));
                                dApply.show();
                                PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                    @Override
                                    public void onGranted() {
                                        dApply.dismiss();
                                        call.onCall(true);
                                    }

                                    @Override
                                    public void onDenied() {
                                        dApply.dismiss();
                                        DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.works_video_apply_refused), new View.OnClickListener() {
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
                    .forResult(CHOOSE_REQUEST_VIDEO);
        });

        // Removing the image shows the video slot again and restores the placeholder. It also
        // clears imgPath so that checkEmpty and send see no image.
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImg.setVisibility(View.GONE);
                videoAdd.setVisibility(View.VISIBLE);
                tvVideo.setVisibility(View.VISIBLE);
                imgAdd.setImageResource(R.mipmap.icon_send_2);
                imgPath = "";
            }
        });
        // This mirrors deleteImg. Removing the video shows the image slot again and clears
        // videoPath.
        deleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo.setVisibility(View.GONE);
                imgAdd.setVisibility(View.VISIBLE);
                tvImg.setVisibility(View.VISIBLE);
                videoAdd.setImageResource(R.mipmap.icon_send_3);
                videoPath = "";
            }
        });

        // The next button does nothing on a repeated tap or when input is missing. Otherwise it
        // starts the upload flow.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isDouble()) return;
                if (checkEmpty()) return;
                send();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or other result codes leave the current selection and slots untouched.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // An empty or missing list returns before any get(0) call, so the index is always
            // valid below.
            if (selectList == null || selectList.size() == 0) {
                return;
            }
            // An image is only accepted when compression produced a path. For example, a pick with
            // an empty compress path changes nothing and both slots stay visible. Accepting it
            // hides the video slot so only one kind of media can be chosen.
            if (requestCode == CHOOSE_REQUEST_IMG && !TextUtils.isEmpty(selectList.get(0).getCompressPath())) {
                videoAdd.setVisibility(View.GONE);
                tvVideo.setVisibility(View.GONE);
                deleteImg.setVisibility(View.VISIBLE);
                imgPath = selectList.get(0).getCompressPath();
                Glide.with(this).load(imgPath).into(imgAdd);
            } else if (requestCode == CHOOSE_REQUEST_VIDEO && !TextUtils.isEmpty(selectList.get(0).getRealPath())) {
                imgAdd.setVisibility(View.GONE);
                tvImg.setVisibility(View.GONE);
                deleteVideo.setVisibility(View.VISIBLE);
                videoPath = selectList.get(0).getRealPath();
                Glide.with(this).load(videoPath).into(videoAdd);
            }
        }
    }

    /**
     * Shows a toast for the first missing input and returns true. The title is trimmed, so a title
     * of only spaces counts as empty.
     */
    private boolean checkEmpty() {
        if (etTitle.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(getString(R.string.input_title));
            return true;
        }
        // At least one of the two paths must be non-empty. The slots already stop both from being
        // set at once.
        if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast(getString(R.string.input_picture_or_video));
            return true;
        }
        return false;
    }

    /**
     * An image is uploaded as it is, with type 0. A video is first compressed into the app's
     * external files directory and then uploaded with type 1.
     */
    private void send() {
        if (!TextUtils.isEmpty(imgPath)) {
            upload(0, new File(imgPath));
        } else {
            File source = new File(videoPath);

            // The output file keeps the source's name. Any earlier file there is deleted first so
            // the compressor writes a fresh file instead of finding an old one.
            File dest = new File(MyApplication.getInstance().getExternalFilesDir(""), source.getName());
            dest.delete();

            // 压缩失败时上传原视频
            VideoCompress.compressVideoMedium(source.getAbsolutePath(), dest.getAbsolutePath(), new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    // The progress dialog opens when compression starts and stays open through the
                    // upload. upload's callbacks dismiss it.
                    mProgressDialog.show();
                }

                @Override
                public void onSuccess() {
                    // The compressed copy is uploaded when compression succeeds.
                    upload(1, dest);
                }

                @Override
                public void onFail() {
                    // If compression fails, the original video is uploaded, so one bad encode does
                    // not stop publishing.
                    upload(1, source);
                }

                @Override
                public void onProgress(float percent) {

                }
            });
        }
    }

    // 上传图片或视频后发布作品
    private void upload(int type, File f) {
        // The type (0 image, 1 video) goes to the upload manager. Only when it returns a file URL
        // is the issue posted, and every end path dismisses mProgressDialog.
        HttpFileUploadManager.getInstance().fileUploadSingle(this, type, f, new HttpFileUploadManager.FileUploadCallback() {
            @Override
            public void onSuccess(UploadOneEntity data) {
                // A reply with no data or an empty fileUrl ends the flow. The dialog is dismissed
                // and nothing is posted.
                if (data.data != null && !TextUtils.isEmpty(data.data.fileUrl)) {
                    // The issue carries exactly one resource, the uploaded file's URL.
                    List<IssueRes> urls = new ArrayList<>(1);
                    IssueRes re = new IssueRes();
                    re.setUrl(data.data.fileUrl);
                    urls.add(re);

                    IssueVo vo = new IssueVo();
                    vo.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                    // The upload type maps onto the issue's media type. For example, a video
                    // upload with type 1 posts an issue with type 2, and an image upload with type
                    // 0 posts type 1.
                    if (type == 0) {
                        vo.setType(1);
                    } else {
                        vo.setType(2);
                    }
                    // The title is sent trimmed, while the content is the same text untrimmed. For
                    // example, "  Harvest " gives title "Harvest" and content "  Harvest ".
                    vo.setTitle(etTitle.getText().toString().trim());
                    vo.setContent(etTitle.getText().toString());

                    // Every issue from this screen is posted with issueType 3.
                    vo.setIssueType(3);
                    vo.setResUrls(urls);
                    // A village id is set only when the logged-in user has a village. Otherwise
                    // the field is left unset.
                    if (LoginUserManager.getInstance().getVillage() != null) {
                        vo.setVillageId(LoginUserManager.getInstance().getVillage().getId());
                    }
                    // The IssueVo is serialised with the inherited gson and posted as JSON to the
                    // issue-add endpoint.
                    HttpUtils.with(VoteOpusCreateActivity.this)
                            .doJsonPost()
                            .setJson(gson.toJson(vo))
                            .url(HttpApiConstant.URL_ISSUE_ADD)
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult result) {
                                    super.serviceSuccessResult(result);
                                    ToastUtils.showToast("发布成功");
                                    mProgressDialog.dismiss();
                                    // The caller receives RESULT_OK before the screen closes.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void serviceFailedResult(HttpResult result) {
                                    super.serviceFailedResult(result);
                                    // On failure the dialog is dismissed but the screen stays open
                                    // with the same title and media, so the user can press next
                                    // again.
                                    mProgressDialog.dismiss();
                                }
                            });
                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailed() {
                // A failed upload only closes the dialog, and the selection is kept for a retry.
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Nothing to load. All setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        // Layout that provides the title bar, the title field, both media slots with their delete
        // icons and labels, and the next button.
        return R.layout.activity_opus_create;
    }

    /**
     * Request codes that onActivityResult uses to tell the image picker's result from the video
     * picker's.
     */
    private static final int CHOOSE_REQUEST_IMG = 11;
    private static final int CHOOSE_REQUEST_VIDEO = 22;

    private static final int REQUEST_CAMERA_IMG = 33;
    private static final int REQUEST_CAMERA_VIDEO = 44;
}
