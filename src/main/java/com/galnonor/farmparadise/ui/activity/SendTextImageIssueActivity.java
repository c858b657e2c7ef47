/*
 * Runs the screen for publishing a picture post: a four-column grid of picture rows and add rows,
 * a title field, and a tag list loaded from the server. Each row carries a group number. The
 * picker is opened with that group as its request code, so onActivityResult can tell which group's
 * rows to rebuild and which resMaps entry to replace. Deleting a row edits both the adapter data
 * and that group's list in resMaps, which must stay in step. Publishing checks the village, the
 * title and the tag, asks for file access, uploads every picked file by its compressed path, then
 * posts the issue with the returned URLs.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DgLocalMedia;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueTag;
import com.galnonor.farmparadise.service.entity.IssueTagListEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.SendTextImageAddEntity;
import com.galnonor.farmparadise.service.entity.SendTextImageBaseEntity;
import com.galnonor.farmparadise.service.entity.SendTextImageImageEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.adapter.IssueTagAdapter;
import com.galnonor.farmparadise.ui.adapter.SendTextImageAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecorationForTextImageIssue;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.CustomCompressEngine;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.luck.picture.lib.utils.MediaStoreUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布文图
 */
public class SendTextImageIssueActivity extends BaseListModuleActivity<SendTextImageAdapter> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;

    private static final int REQUEST_CAMERA_IMG = 33;
    /**
     * Tip dialog shown while a system permission prompt is up; both intercept listeners assign it
     * and dismiss it in their callbacks.
     */
    private ApplyForTip dApply;
    /**
     * Group of the add row last tapped; it is passed to forResult as the request code.
     */
    private int selectedGroup;
    /**
     * Next group number to hand out; initData gives 0 to the first add row and then advances this
     * to 1.
     */
    private int groupIndex = 0;
    /**
     * Keyed by group number. The list stored here is given to the picker as its preselection, is
     * replaced by the picker's result in onActivityResult, and shrinks when a picture is deleted.
     */
    private Map<Integer, List<LocalMedia>> resMaps = new LinkedHashMap<>();// 分类保存图片选择结果
    /**
     * Holds the tags from the server; a checked tag is required before publishing, and its name is
     * sent with the post.
     */
    IssueTagAdapter issueTagAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_text_image_issue;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle(getString(R.string.publish_image));
        // Four columns, matching the span count given to the spacing decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(baseQuickAdapter);
        // Drops the decoration at position 0 so only the custom spacing applies;
        // removeItemDecorationAt throws when no decoration exists, so this relies on the base
        // setup having added one first.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecorationForTextImageIssue(4, 20, 30));
        // These three child ids are routed to onItemChildClick: picture preview, add and delete.
        baseQuickAdapter.addChildClickViewIds(R.id.img_picture);
        baseQuickAdapter.addChildClickViewIds(R.id.img_add);
        baseQuickAdapter.addChildClickViewIds(R.id.img_delete);
        // The list starts with a single add row in group 0 and no pictures.
        List<SendTextImageBaseEntity> entityList = addMore(groupIndex);
        baseQuickAdapter.setNewInstance(entityList);
        groupIndex++;

        issueTagAdapter = new IssueTagAdapter();
        rvTags.setAdapter(issueTagAdapter);
        // Marks the tapped tag as checked and redraws every row, so the previously shown choice is
        // repainted as well.
        issueTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            issueTagAdapter.setChecked((IssueTag) adapter.getData().get(position));
            issueTagAdapter.notifyDataSetChanged();
        });
        rvTags.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        // Requests the tag list with an empty JSON body. On success the tags replace the adapter
        // contents. On failure the list stays empty, so no tag can be checked and publishing stops
        // at the tag check.
        HttpUtils.with(this).doJsonPost()
                .setJson("{}")
                .url(HttpApiConstant.URL_ISSUE_TAG_LIST)
                .enqueue(new CommonHttpCallback<IssueTagListEntity>() {
                    @Override
                    public void serviceSuccessResult(IssueTagListEntity response) {
                        super.serviceSuccessResult(response);
                        issueTagAdapter.setNewInstance(response.getData());
                    }

                    @Override
                    public void serviceFailedResult(IssueTagListEntity response) {
                        super.serviceFailedResult(response);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The base class handles the click first; the tapped child's id then selects add, delete
        // or preview.
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.img_add:
                // 添加图片
                selectedGroup = ((SendTextImageBaseEntity) adapter.getData().get(position)).getGroup();
                //开启图片选择
                List<LocalMedia> medias = resMaps.containsKey(selectedGroup) ? resMaps.get(selectedGroup) : null;
                // When the group has no entry yet, an empty list is stored first, so the same list
                // object is both the picker's preselection and the map value.
                if (medias == null) {
                    medias = new ArrayList<>();
                    resMaps.put(selectedGroup, medias);
                }
                // Opens the gallery for images only, up to 9 per group, with the group's current
                // picks preselected, so the result returned is the group's whole new selection
                // rather than only the additions.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(9)
                        .setCompressEngine(CustomCompressEngine.createCompressEngine())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectedData(medias)
                        .setImageSpanCount(4)
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                // Returns without doing anything when ViewUtils.isDouble reports
                                // true.
                                if (ViewUtils.isDouble()) {
                                    return;
                                }
                                // Without camera permission, a tip explaining the need stays on
                                // screen while the system prompt runs; both permission callbacks
                                // dismiss it.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.dynamic_camera_refused));
                                    dApply.show();
                                }


                                // Only image capture is launched here; for other camera modes
                                // nothing starts.
                                if (cameraMode == SelectMimeType.TYPE_IMAGE) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            //拍摄照片
                                            startCameraImageCapture(SendTextImageIssueActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.dynamic_camera_refused), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Opens the app's system settings page through the
                                                    // picker library's helper.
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
                                // Scans the request for the camera permission. A camera request is
                                // answered true at once, because openCamera above asks for that
                                // permission itself.
                                boolean hasCamera = false;
                                for (String permission : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(permission)) {
                                        hasCamera = true;
                                        break;
                                    }
                                }

                                // For requests without the camera, the tip stays up during the
                                // system prompt. A grant reports true to the picker. A denial
                                // shows the settings dialog and reports false only when its button
                                // is tapped.
                                if (!hasCamera) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.dynamic_apply_refused));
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
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.dynamic_apply_refused), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    call.onCall(false);
                                                }
                                            });
                                        }
                                    });
                                    // Returns so the picker is not told true before the prompt has
                                    // finished.
                                    return;
                                }
                                call.onCall(true);
                            }

                            @Override
                            public boolean hasPermissions(Fragment fragment) {
                                return false;
                            }
                        })
                        .forResult(selectedGroup);
                break;
            case R.id.img_delete:
                // 删除图片
                SendTextImageBaseEntity entity = (SendTextImageBaseEntity) adapter.getData().get(position);
                int group = entity.getGroup();
                List<LocalMedia> files = resMaps.get(group);
                LocalMedia localMedia = entity.getLocalMedia();
                // Removes the picture from the group's list as well, so the next picker launch
                // does not preselect it and the rows and resMaps hold the same pictures.
                files.remove(localMedia);
                baseQuickAdapter.getData().remove(entity);
                // 处理添加图标
                int index = entity.getIndex();
                int addAt = position;// 添加图标位置
                int changeAt = -1;// 已有添加图标的下标
                for (int i = position; i < adapter.getData().size(); i++) {
                    SendTextImageBaseEntity b = (SendTextImageBaseEntity) adapter.getData().get(i);
                    if (group == b.getGroup()) {
                        if (b.getItemType() == SendTextImageBaseEntity.TYPE_IMAGE) {
                            b.setIndex(index);
                            addAt = i + 1;// 最后图片之后
                        }
                        if (b.getItemType() == SendTextImageBaseEntity.TYPE_ADD) {
                            b.setIndex(index);
                            changeAt = i;// 已有添加图标的下标
                        }
                        index++;
                    } else {
                        break;
                    }
                }
                // 没有添加图标时补上
                if (changeAt == -1) {
                    SendTextImageAddEntity addEntity = new SendTextImageAddEntity();
                    addEntity.setGroup(entity.getGroup());
                    addEntity.setIndex(index);
                    adapter.getData().add(addAt, addEntity);
                }
                // 刷新列表
                baseQuickAdapter.notifyDataSetChanged();
                break;
            case R.id.img_picture:
                SendTextImageBaseEntity entity2 = (SendTextImageBaseEntity) adapter.getData().get(position);
                // Only a group that has been picked into can be previewed. Every picture in it is
                // opened by compressed path, starting from the first one whichever picture was
                // tapped.
                if (resMaps.containsKey(entity2.getGroup())){
                    List<LocalMedia> localMedias = resMaps.get(entity2.getGroup());
                    // 预览
                    Bundle bundle = new Bundle();
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (LocalMedia media : localMedias) {
                        arrayList.add(media.getCompressPath());
                    }
                    bundle.putStringArrayList("urls", arrayList);
                    bundle.putInt("index",0);
                    ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 启动相机，拍照
     *
     * @param activity    当前Activity
     * @param fragment    Fragment
     * @param requestCode 请求code
     */
    public static void startCameraImageCapture(AppCompatActivity activity, Fragment fragment, int requestCode) {
        // Asks the picker library for an output URI for the new photo; when none can be made, no
        // camera is started.
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        Uri cameraImageOutUri = MediaStoreUtils.createCameraOutImageUri(activity, config);
        if (cameraImageOutUri != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (config.isCameraAroundState) {
                // 调用前置摄像头
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageOutUri);
            // Launched from the fragment, so the result returns to the picker fragment under the
            // given request code.
            activity.startActivityFromFragment(fragment, cameraIntent, requestCode);
        }
    }

    /**
     * 启动相机，录制视频
     */
    public static void startCameraVideoCapture(AppCompatActivity activity, Fragment fragment, int requestCode) {
        // Same flow as the photo capture, adding quick capture, the duration limit and the quality
        // from the picker's current configuration.
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        Uri cameraVideoOutUri = MediaStoreUtils.createCameraOutVideoUri(activity, config);
        if (cameraVideoOutUri != null) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraVideoOutUri);
            if (config.isCameraAroundState) {
                // 调用前置摄像头
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
            }
            cameraIntent.putExtra("android.intent.extra.quickCapture", config.isQuickCapture);
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoMaxSecond);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
            activity.startActivityFromFragment(fragment, cameraIntent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the group number passed to forResult, so it also serves as the key
        // in resMaps and in the rows. Other codes, such as the camera's own, are not a group's result.
        if (resultCode == RESULT_OK && resMaps.containsKey(requestCode)) {
            // A cancelled pick fails the result check above and leaves the rows unchanged;
            // otherwise this is everything now selected for the group.
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            List<LocalMedia> localMedia = resMaps.containsKey(requestCode) ? resMaps.get(requestCode) : new ArrayList<>();
            List<DgLocalMedia> pendingUploadList = new ArrayList<>();
            List<DgLocalMedia> localMediaList = new ArrayList<>();
            for (LocalMedia mediaLocal : result) {
                pendingUploadList.add(new DgLocalMedia(mediaLocal));
            }
            for (LocalMedia media : localMedia) {
                localMediaList.add(new DgLocalMedia(media));
            }
            // The picker returns the group's whole selection, so the earlier picks are replaced by
            // the latest result and the order follows it.
            localMediaList.clear();
            localMediaList.addAll(pendingUploadList);
            // Stores the picker's own list, so it becomes the next preselection and the list that
            // a delete edits.
            resMaps.put(requestCode, result);
            // 更新UI
            List<SendTextImageBaseEntity> removeList = new ArrayList<>();// 需要移除的资源
            // The group's picture rows and add row are removed and rebuilt; addAt keeps the
            // position of the group's first row, so the new rows go back in the same place.
            int index = 0;
            int addAt = -1;// 添加标签的位置
            List<SendTextImageBaseEntity> list = baseQuickAdapter.getData();
            // 移除原图片信息
            for (int i = 0; i < list.size(); i++) {
                SendTextImageBaseEntity b = list.get(i);
                if (b.getGroup() == requestCode) {
                    if (addAt == -1) {
                        addAt = i;
                    }
                    if (b.getItemType() == SendTextImageBaseEntity.TYPE_IMAGE || b.getItemType() == SendTextImageBaseEntity.TYPE_ADD) {
                        removeList.add(b);
                    }
                }
            }
            baseQuickAdapter.getData().removeAll(removeList);
            List<SendTextImageBaseEntity> newList = new ArrayList<>();
            // 添加新更换图片信息
            for (DgLocalMedia media : localMediaList) {
                SendTextImageImageEntity entity = new SendTextImageImageEntity();
                entity.setLocalMedia(media.getLocalMedia());
                entity.setGroup(requestCode);
                entity.setIndex(index);
                newList.add(entity);
                index++;
            }
            // A full group of 9 pictures gets no add row. Example: picking 4 gives picture rows
            // with indexes 0 to 3 and an add row with index 4; picking 9 gives indexes 0 to 8 and
            // no add row.
            if (newList.size() < 9) {
                SendTextImageAddEntity entity = new SendTextImageAddEntity();
                entity.setGroup(requestCode);
                entity.setIndex(index);
                newList.add(entity);
            }
            baseQuickAdapter.getData().addAll(addAt, newList);
            baseQuickAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in this order and stop at the first failure: a village must be
                // joined, the title must be non-empty, then a tag must be chosen. Pictures are
                // checked later, inside send.
                if (LoginUserManager.getInstance().getVillage() == null) {
                    startActivity(new Intent(this, CreateVillageActivity.class));
                    ToastUtils.showToast("请先加入村庄");
                    return;
                }
                if (TextUtils.isEmpty(edtTitle.getText().toString())) {
                    ToastUtils.showToast("图文标题不能为空");
                    return;
                }
                if (issueTagAdapter.getChecked() == null) {
                    ToastUtils.showToast("请选择标签");
                    return;
                }
                // send runs only after the file read and write permissions are granted, since the
                // upload reads the compressed files from storage.
                RxPermissionsUtils.requestWriteReadFile(this, () -> {
                    // 发布
                    send();
                });
                break;
            default:
                break;
        }
    }

    /**
     * 发布
     */
    private void send() {
        // Cancels any requests still pending under this activity's tag before the publish starts.
        HttpUtils.cancelTag(this);
        List<SendTextImageBaseEntity> list = baseQuickAdapter.getData();
        // Pictures come before a group's add row, so a group with no pictures starts with its add
        // row; the check relies on that row carrying no media to stop the publish here.
        if (list.get(0).getLocalMedia() == null) {
            ToastUtils.showToast("图片不能为空");
            return;
        }
        showLoading();
        // Collects the compressed file of every picture row in list order; rows without media,
        // such as add rows, are skipped.
        List<File> files = new ArrayList<>();
        for (SendTextImageBaseEntity entity : list) {
            LocalMedia localMedia = entity.getLocalMedia();
            if (localMedia != null) {
                files.add(new File(localMedia.getCompressPath()));
            }
        }
        // Two requests run in sequence: the upload returns URLs for the files, then the issue is
        // posted. The loading indicator is closed on either failure and on the final success.
        HttpFileUploadManager.getInstance().fileUpload(this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                // 上传成功
                List<IssueRes> resUrls = new ArrayList<>();
                // Each returned URL becomes one resource, with the trimmed title as its
                // description.
                List<String> urls = uploadResultEntity.getData();
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    IssueRes issueRes = new IssueRes();
                    issueRes.setDescription(edtTitle.getText().toString().trim());
                    issueRes.setUrl(url);
                    resUrls.add(issueRes);
                }
                IssueVo vo = new IssueVo();
                // Title and content are both set to the trimmed title text; type and issue type
                // are both 1.
                vo.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                vo.setType(1);
                vo.setTitle(edtTitle.getText().toString().trim());
                vo.setContent(edtTitle.getText().toString().trim());
                vo.setIssueType(1);
                vo.setTagName(issueTagAdapter.getChecked().getName());
                vo.setResUrls(resUrls);
                // The village is read again here, and its id is sent only if a village is present.
                if (LoginUserManager.getInstance().getVillage() != null) {
                    vo.setVillageId(LoginUserManager.getInstance().getVillage().getId());
                }
                HttpUtils.with(SendTextImageIssueActivity.this).doJsonPost()
                        .setJson(gson.toJson(vo))
                        .url(HttpApiConstant.URL_ISSUE_ADD)
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult response) {
                                super.serviceSuccessResult(response);
                                ToastUtils.showToast("发布成功");
                                // Posts the send_issue_success event before the screen closes.
                                EventTagUtils.post("send_issue_success");
                                closeLoading();
                                finish();
                            }

                            @Override
                            public void serviceFailedResult(HttpResult response) {
                                super.serviceFailedResult(response);
                                closeLoading();
                            }
                        });
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    @Override
    public SendTextImageAdapter createAdapter() {
        return new SendTextImageAdapter();
    }

    /**
     * Builds the starting rows for a group: a single add row and no pictures.
     */
    private List<SendTextImageBaseEntity> addMore(int group) {
        List<SendTextImageBaseEntity> entityList = new ArrayList<>();
        SendTextImageAddEntity entity2 = new SendTextImageAddEntity();
        entity2.setGroup(group);
        entityList.add(entity2);
        return entityList;
    }

}
