/*
 * Runs the screen where a village's profile is edited: a description, one tag chosen from a
 * server-loaded list, up to nine scenery pictures and an optional video, then saved. Pictures are
 * kept twice: as LocalMedia in imageSelectedList and as grid entries in pictureAdapter, with an
 * add placeholder kept at the end of the grid. Pressing next runs send, which first loads the
 * village's stored resource record when resId is -1 and stops there. On a later press it validates
 * the form, gets file permission and calls uploadImages, which joins the picture URLs, creates or
 * updates that record and then calls updateVillage. A successful updateVillage posts
 * "update_village_success" and closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DgLocalMedia;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueTag;
import com.galnonor.farmparadise.service.entity.IssueTagListEntity;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.PictureAddEntity;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.PictureNormalEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.VillageData;
import com.galnonor.farmparadise.service.entity.VillageRes;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.service.manager.VillageRequestManager;
import com.galnonor.farmparadise.ui.adapter.IssueTagAdapter;
import com.galnonor.farmparadise.ui.adapter.PictureAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.CustomCompressEngine;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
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
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VillageSetBaseInfoActivity extends BaseModuleActivity implements OnItemClickListener, OnItemChildClickListener{
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.rv_picture)
    RecyclerView rvPicture;
    @BindView(R.id.fl_location)
    FrameLayout flLocation;
    @BindView(R.id.fl_has_video)
    FrameLayout flHasVideo;
    @BindView(R.id.fl_no_video)
    FrameLayout flNoVideo;
    @BindView(R.id.img_picture)
    ImageView imgPictrue;
    @BindView(R.id.edt_desc)
    EditText edtDesc;

    /**
     * Single-choice tag list; its checked tag is required by send and its name is stored as the
     * village icons value.
     */
    IssueTagAdapter issueTagAdapter;
    /**
     * Grid of picture entries whose non-placeholder items are expected to match imageSelectedList
     * index for index.
     */
    PictureAdapter pictureAdapter;

    private static final int REQUEST_IMAGE = 2;//选择图片
    private static final int REQUEST_VIDEO = 1;//选择视频
    private static final int REQUEST_CAMERA_IMG = 33;//拍照
    /**
     * Explanation dialog shown while a permission request is pending; shared by the camera and
     * storage callbacks and replaced on each request.
     */
    private ApplyForTip dApply;
    /**
     * Selected or server-loaded pictures; null until the first selection or record load, and
     * entries whose path starts with "http" are already on the server.
     */
    private ArrayList<LocalMedia> imageSelectedList;
    /**
     * Selected video; only the first entry is ever read.
     */
    private ArrayList<LocalMedia> videoSelectedList;
    /**
     * Server URL of an uploaded video; only uploadVideo sets it, and uploadImages copies it into
     * the village when it is not empty.
     */
    String videoUrl;
    /**
     * Resource record state: -1 means not loaded yet, 0 means the server has no record so one is
     * created, and a positive value is the record id to update.
     */
    long resId = -1;
    /**
     * Village received in onVillage; the save path builds its own Village instead of reading this
     * field.
     */
    Village village;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_village_baseinfo;
    }

    /**
     * Sets up the tag list and the picture grid, then fetches the tags; the grid starts with only
     * the add placeholder, so the user sees one add cell.
     */
    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("基本信息");
        issueTagAdapter = new IssueTagAdapter();
        rvTags.setAdapter(issueTagAdapter);
        // Tapping a tag marks it checked and redraws the whole list so any previous check mark is
        // cleared.
        issueTagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                issueTagAdapter.setChecked((IssueTag) adapter.getData().get(position));
                issueTagAdapter.notifyDataSetChanged();
            }
        });
        // Tags are laid out five per row in a vertical staggered grid.
        rvTags.setLayoutManager(new StaggeredGridLayoutManager(5,StaggeredGridLayoutManager.VERTICAL));

        // The placeholder entry has type VIEW_ADD, which onItemClick uses to open the image
        // picker.
        List<PictureBaseEntity> lists = new ArrayList<>();
        //占位
        final PictureAddEntity entity = new PictureAddEntity();
        lists.add(entity);

        pictureAdapter = new PictureAdapter();
        // Registers the per-picture delete button so its taps reach onItemChildClick instead of
        // onItemClick.
        pictureAdapter.addChildClickViewIds(R.id.img_delete);
        pictureAdapter.setNewInstance(lists);
        pictureAdapter.setOnItemClickListener(this);
        pictureAdapter.setOnItemChildClickListener(this);

        // The decoration is given 4 to match the four grid columns set on the next line.
        rvPicture.addItemDecoration(new GridSpaceItemDecoration(4, 20, 30));
        rvPicture.setLayoutManager(new GridLayoutManager(this, 4));
        rvPicture.setAdapter(pictureAdapter);
        loadTags();
    }

    /**
     * Posts an empty JSON object to the tag list endpoint; on success the returned list replaces
     * the adapter data, and on failure only the base callback's handling runs.
     */
    private void loadTags(){
        HttpUtils.with(this)
                .doJsonPost()
                .setJson("{}")
                .url(HttpApiConstant.URL_ISSUE_TAG_LIST)
                .enqueue(new CommonHttpCallback<IssueTagListEntity>(){
                    @Override
                    public void serviceSuccessResult(IssueTagListEntity entity) {
                        super.serviceSuccessResult(entity);
                        issueTagAdapter.setNewInstance(entity.getData());
                    }

                    @Override
                    public void serviceFailedResult(IssueTagListEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

    /**
     * Subscribed for main-thread events but handles none here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event){

    }

    /**
     * Handles the delete button on a picture cell by dropping the same index from both the grid
     * and imageSelectedList. This works only while the two lists stay aligned, with the
     * placeholder last and outside imageSelectedList.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        pictureAdapter.getData().remove(position);
        pictureAdapter.notifyDataSetChanged();
        imageSelectedList.remove(position);
        // After a removal the placeholder is appended again when the grid is empty or its last
        // cell is a picture. Example: with nine pictures there is no placeholder, so deleting one
        // leaves eight pictures and the add cell returns.
        if (pictureAdapter.getData().isEmpty() || pictureAdapter.getData().get(pictureAdapter.getData().size()-1).getItemType() != PictureBaseEntity.VIEW_ADD){
            //加载占位符
            final PictureAddEntity entity = new PictureAddEntity();
            pictureAdapter.getData().add(entity);
            pictureAdapter.notifyItemChanged(pictureAdapter.getData().size()-1);
        }
    }

    /**
     * Branches on the tapped cell's view type: a picture opens the full-screen viewer and the
     * placeholder opens the image picker.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int itemViewType = adapter.getItemViewType(position);
        switch (itemViewType){
            case PictureBaseEntity.VIEW_PICTURE:
                //查看大图
                Bundle bundle = new Bundle();
                List<String> lists = new ArrayList<>();
                // The viewer receives every selected path plus the tapped position as "index"; the
                // position matches imageSelectedList because the placeholder sits after all
                // pictures.
                for (LocalMedia localMedia : imageSelectedList) {
                    lists.add(localMedia.getPath());
                }
                bundle.putStringArrayList("urls", (ArrayList<String>) lists);
                bundle.putInt("index", position);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
                break;
            case PictureBaseEntity.VIEW_ADD:
                // Opens a multi-select image gallery limited to 1 to 9 items, preloaded with the
                // current selection and shown four per row. Its result arrives in onActivityResult
                // under REQUEST_IMAGE, and camera and permission handling are replaced by the two
                // listeners below.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(9)
                        .setMinSelectNum(1)
                        .setCompressEngine(CustomCompressEngine.createCompressEngine())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectedData(imageSelectedList)
                        .setImageSpanCount(4)
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(final Fragment fragment, final int cameraMode, final int requestCode) {
                                // When ViewUtils.isDouble() reports true, the camera request is
                                // ignored.
                                if (ViewUtils.isDouble()){
                                    return;
                                }
                                // When the camera permission is not yet granted, the explanation
                                // dialog is shown before the system request so both are visible
                                // together.
                                if(ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0])!= PackageManager.PERMISSION_GRANTED){
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.village_camera_refused));
                                    dApply.show();
                                }
                                // Only image capture is handled; for other camera modes nothing is
                                // launched.
                                if (cameraMode == SelectMimeType.TYPE_IMAGE) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (dApply != null){
                                                dApply.dismiss();
                                            }
                                            // Image capture is delegated to
                                            // SendTextImageIssueActivity with the picker's own
                                            // request code, so the picker receives the photo.
                                            SendTextImageIssueActivity.startCameraImageCapture(VillageSetBaseInfoActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (dApply != null){
                                                dApply.dismiss();
                                            }
                                            // On denial, a settings dialog is shown whose button
                                            // opens the app settings page through the picker's
                                            // permission utility.
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.village_camera_refused),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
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
                            public void requestPermission(final Fragment fragment, String[] permissionArray, final OnCallbackListener<Boolean> call) {
                                // Camera permission is left to the camera listener above, so this
                                // branch only handles other permissions, such as storage.
                                boolean isCamera = false;
                                for (String s : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(s)){
                                        isCamera = true;
                                        break;
                                    }
                                }
                                if (!isCamera){
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.village_apply_refused));
                                    dApply.show();
                                    // The picker waits for call.onCall: true after a grant; after
                                    // a denial, false is sent only when the user taps the settings
                                    // dialog's button.
                                    PermissionChecker.getInstance().requestPermissions(fragment, permissionArray,
                                            new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    dApply.dismiss();
                                                    call.onCall(true);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    dApply.dismiss();
                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.village_apply_refused),
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    call.onCall(false);
                                                                }
                                                            });
                                                }
                                            });
                                }else {
                                    // A request that includes the camera permission is approved at
                                    // once; the real camera check happens when openCamera runs.
                                    call.onCall(true);
                                }
                            }

                            @Override
                            public boolean hasPermissions(Fragment fragment) {
                                // Returning false makes the picker always route through
                                // requestPermission above.
                                return false;
                            }
                        })
                        .forResult(REQUEST_IMAGE);
                break;
        }
    }

    /**
     * Saves the form. While resId is -1 it only starts loading the resource record and returns, so
     * the user must press next again once the load finishes. After that it checks the description,
     * tag and pictures in that order and stops at the first missing one with a toast.
     */
    private void send(){
        if (resId == -1){
            ToastUtils.showToast("等待同步数据");
            showLoading();
            // The result comes back through onVillageLoadListener, which closes the loading
            // indicator and sets resId.
            VillageRequestManager.with().loadVillageRes(this, LoginUserManager.getInstance().getVillage().getId(), onVillageLoadListener);
            return;
        }
        if (TextUtils.isEmpty(edtDesc.getText().toString())){
            ToastUtils.showToast("简介不能为空");
            return;
        }
        if (issueTagAdapter.getChecked() == null){
            ToastUtils.showToast("标签不能为空");
            return;
        }
        if (imageSelectedList == null || imageSelectedList.isEmpty()){
            ToastUtils.showToast("村景不能为空");
            return;
        }
        // Loading is shown once the permission is granted and stays up across the whole upload
        // chain. It is closed in each failure callback and on final success.
        HttpUtils.cancelTag(this);
        // Uploading starts only if file read and write permission is granted; if it is not,
        // nothing is shown and no request is sent.
        RxPermissionsUtils.requestWriteReadFile(this, new RxPermissionsUtils.PermissionCallback() {
            @Override
            public void granted() {
                showLoading();
                uploadImages();
            }
        });
    }

    /**
     * Uploads the local pictures, then saves the resource record and the village. The final
     * picture list puts URLs that were already on the server first, in their current order,
     * followed by the new upload URLs in the order returned.
     */
    private void uploadImages(){
        List<File> listFiles = new ArrayList<>();
        if (imageSelectedList != null && !imageSelectedList.isEmpty()){
            for (LocalMedia localMedia : imageSelectedList) {
                //过滤掉已上传的，只上传本地文件
                if (!localMedia.getPath().startsWith("http")){
                    // The compressed copy is uploaded, not the original file; server URLs are
                    // skipped because they need no upload.
                    listFiles.add(new File(localMedia.getCompressPath()));
                }
            }
        }
        // Upload type 0 is used here for pictures, while uploadVideo passes 1.
        HttpFileUploadManager.getInstance().fileUpload(this, 0, listFiles, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity resultEntity) {
                // A new Village carrying only the id, synopsis, tag name and optional video is
                // sent; this local variable hides the village field.
                final Village village = new Village();
                village.setId(LoginUserManager.getInstance().getVillage().getId());
                village.setSynopsis(edtDesc.getText().toString());
                village.setIcons(issueTagAdapter.getChecked().getName());
                if (!TextUtils.isEmpty(videoUrl)){
                    village.setPublicityVideoRes(videoUrl);
                }
                List<String> res = new ArrayList<>();
                for (LocalMedia localMedia : imageSelectedList) {
                    if (localMedia.getPath().startsWith("http")){
                        res.add(localMedia.getPath());
                    }
                }
                for (int i = 0; i < resultEntity.getData().size(); i++) {
                    res.add(resultEntity.getData().get(i));
                }
                String urlContent = StringUtils.listToString(res, ",");
                VillageRes villageRes = new VillageRes();
                villageRes.setUrlContent(urlContent);
                villageRes.setVillageId(LoginUserManager.getInstance().getVillage().getId());
                villageRes.setStatus(0);
                // A positive resId updates the existing record by its id, while 0 creates a new
                // one; either way the village is passed along as the extra and saved next.
                if (resId > 0){
                    //更新
                    villageRes.setId(resId);
                    // The update and create requests differ only in the endpoint; both continue to
                    // updateVillage on success and close the loading indicator on failure.
                    HttpUtils.with(VillageSetBaseInfoActivity.this)
                            .doJsonPost()
                            .setJson(new Gson().toJson(villageRes))
                            .url(HttpApiConstant.URL_VILLAGE_RES_UPDATE)
                            .enqueue(new CommonHttpExtraCallback<HttpResult, Village>(village){
                                @Override
                                public void serviceSuccessResult(final HttpResult httpResult, Village extra1) {
                                    updateVillage(extra1);
                                }

                                @Override
                                public void serviceFailedResult(HttpResult httpResult) {
                                    super.serviceFailedResult(httpResult);
                                    closeLoading();
                                }
                            });
                }else {
                    //创建
                    HttpUtils.with(VillageSetBaseInfoActivity.this)
                            .doJsonPost()
                            .setJson(new Gson().toJson(villageRes))
                            .url(HttpApiConstant.URL_VILLAGE_RES_ADD)
                            .enqueue(new CommonHttpExtraCallback<HttpResult, Village>(village){
                                @Override
                                public void serviceSuccessResult(final HttpResult httpResult, Village extra1) {
                                    updateVillage(extra1);
                                }

                                @Override
                                public void serviceFailedResult(HttpResult httpResult) {
                                    super.serviceFailedResult(httpResult);
                                    closeLoading();
                                }
                            });
                }

            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    /**
     * Uploads the first selected video when its real path is local, stores the returned URL in
     * videoUrl and then runs uploadImages. With no video, or one already on the server, it goes
     * straight to uploadImages.
     */
    private void uploadVideo(){
        List<File> listFiles = new ArrayList<>();
        if (videoSelectedList != null && !videoSelectedList.isEmpty()){
            if (!videoSelectedList.get(0).getRealPath().startsWith("http")){
                listFiles.add(new File(videoSelectedList.get(0).getRealPath()));
            }else {
                uploadImages();
                return;
            }
        }else {
            uploadImages();
            return;
        }
        HttpFileUploadManager.getInstance().fileUpload(this, 1, listFiles, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity resultEntity) {
                // Only the first URL of the upload result is kept, since a single video file is
                // sent.
                videoUrl = resultEntity.getData().get(0);
                uploadImages();
            }

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    /**
     * Last step of saving: posts the village JSON, then updates local state and leaves the screen.
     * Its failure branch and every earlier one close the loading indicator, so it never stays up.
     */
    private void updateVillage(final Village village){
        HttpUtils.with(VillageSetBaseInfoActivity.this)
                .doJsonPost()
                .setJson(new Gson().toJson(village))
                .url(HttpApiConstant.URL_VILLAGE_UPDATE)
                .enqueue(new CommonHttpCallback<HttpResult>(){
                    @Override
                    public void serviceSuccessResult(HttpResult httpResult) {
                        ToastUtils.showToast("更新成功");
                        // Only when the sent village has a district is it copied into the stored
                        // login village and saved, so other cached fields stay unchanged.
                        if (village.getDistrict() != null){
                            Village village1 = LoginUserManager.getInstance().getVillage();
                            village1.setDistrict(village.getDistrict());
                            LoginUserManager.getInstance().saveVillage(village1);
                        }
                        // Broadcasts the update so other screens listening for this tag can
                        // refresh before this activity finishes.
                        EventTagUtils.post("update_village_success");
                        closeLoading();
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult httpResult) {
                        super.serviceFailedResult(httpResult);
                        closeLoading();
                    }
                });
    }

    /**
     * Receives the results of VillageRequestManager loads and sets resId, the picture grid, the
     * description, the tag and the video state.
     */
    VillageRequestManager.OnVillageLoadListener onVillageLoadListener = new VillageRequestManager.OnVillageLoadListener() {
        @Override
        public void onVillageRes(VillageRes res) {
            closeLoading();
            // The local selection is replaced whenever the server returns a record, and kept when
            // there is no record and a list already exists.
            if (imageSelectedList == null || res != null){
                imageSelectedList = new ArrayList<>();
            }
            if (res != null){
                resId = res.getId();
                // Each stored URL becomes a LocalMedia with only its path set, so later uploads
                // treat it as already on the server when it starts with "http".
                List<String> urls = StringUtils.stringToList(res.getUrlContent());
                List<PictureBaseEntity> pictures = new ArrayList<>();
                for (String url : urls) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(url);
                    imageSelectedList.add(localMedia);
                    final PictureBaseEntity entityImg = new PictureNormalEntity();
                    entityImg.setLocalMedia(localMedia);
                    pictures.add(entityImg);
                }
                // The add placeholder is appended only while fewer than nine pictures are shown,
                // matching the picker's limit of nine.
                if (pictures.size() < 9){
                    final PictureAddEntity entity = new PictureAddEntity();
                    pictures.add(entity);
                }
                pictureAdapter.setNewInstance(pictures);
            }else {
                // No record on the server: resId 0 makes the next save create one.
                resId = 0;
            }
        }

        @Override
        public void onVillageResFailed() {
            closeLoading();
            // Resetting to -1 makes the next press of next retry the load instead of saving.
            resId = -1;
        }

        @Override
        public void onVillage(VillageData data) {
            // Fills the form from the server village; the tag is marked by a new IssueTag holding
            // only the name, so matching it to a list item depends on IssueTagAdapter.
            village = data.getData();
            Village village = data.getData();
            edtDesc.setText(village.getSynopsis());
            if (!TextUtils.isEmpty(village.getIcons())){
                IssueTag tag = new IssueTag();
                tag.setName(village.getIcons());
                issueTagAdapter.setChecked(tag);
            }
            // A stored video switches the card to its "has video" frame and loads a thumbnail
            // frame from the URL; otherwise the empty video frame is shown.
            if (!TextUtils.isEmpty(village.getPublicityVideoRes())){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(village.getPublicityVideoRes());
                videoSelectedList = new ArrayList<>();
                videoSelectedList.add(localMedia);
                flHasVideo.setVisibility(View.VISIBLE);
                flNoVideo.setVisibility(View.GONE);
                GlideUtils.loadVideoFrame(VillageSetBaseInfoActivity.this, village.getPublicityVideoRes(), imgPictrue);
            }else {
                flHasVideo.setVisibility(View.GONE);
                flNoVideo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onVillageFailed() {

        }
    };

    /**
     * Only successful results are handled; a cancelled pick leaves the current pictures and video
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE:
                    // The picker returns the full selection, including items preloaded through
                    // setSelectedData, so the list is cleared rather than appended to.
                    List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    if (imageSelectedList == null) {
                        imageSelectedList = new ArrayList<>();
                    }
                    imageSelectedList.clear();
                    imageSelectedList.addAll(result);

                    // Both lists are wrapped in DgLocalMedia so removeAll can compare items with
                    // that class's equality. Duplicates are dropped and this pick's items are
                    // placed last, which decides the order shown in the grid.
                    List<DgLocalMedia> oldLocalMedias = new ArrayList<>();
                    List<DgLocalMedia> newLocalMedias = new ArrayList<>();
                    for (LocalMedia media : result) {
                        oldLocalMedias.add(new DgLocalMedia(media));
                    }
                    for (LocalMedia media : imageSelectedList) {
                        newLocalMedias.add(new DgLocalMedia(media));
                    }
                    //去掉重复项后追加本次选择的图片
                    newLocalMedias.removeAll(oldLocalMedias);
                    newLocalMedias.addAll(oldLocalMedias);
                    List<PictureBaseEntity> lists = new ArrayList<>();
                    for (DgLocalMedia media : newLocalMedias) {
                        final PictureBaseEntity entity = new PictureNormalEntity();
                        entity.setLocalMedia(media.getLocalMedia());
                        lists.add(entity);
                    }
                    // Example: picking 9 images leaves no add cell, while picking 3 gives 3
                    // pictures plus the placeholder.
                    if (lists.size() < 9){
                        final PictureAddEntity entity = new PictureAddEntity();
                        lists.add(entity);
                    }
                    pictureAdapter.setNewInstance(lists);
                    break;
                case REQUEST_VIDEO:
                    // The new video replaces any earlier one, and only its first item is shown as
                    // a thumbnail.
                    List<LocalMedia> videoRes = PictureSelector.obtainSelectorList(data);
                    if (videoSelectedList == null) {
                        videoSelectedList = new ArrayList<>();
                    }
                    videoSelectedList.clear();
                    videoSelectedList.addAll(videoRes);

                    flHasVideo.setVisibility(View.VISIBLE);
                    flNoVideo.setVisibility(View.GONE);
                    GlideUtils.loadVideoFrame(this, videoRes.get(0).getPath(), imgPictrue);
                    break;

            }
        }
    }

    /**
     * Handles the bound views: next starts saving, the video card or thumbnail opens playback, and
     * the video delete button removes the video.
     */
    @OnClick({R.id.fl_location, R.id.fl_no_video, R.id.fl_has_video, R.id.img_picture, R.id.img_delete, R.id.btn_next})
    public void onClick(View view){
        Bundle bundle;
        switch (view.getId()){
            case R.id.btn_next:
                send();
                break;
            case R.id.fl_has_video:
            case R.id.img_picture:
                // Playback opens only when a video is selected, with its path passed as a single
                // "urls" string.
                if (videoSelectedList != null && !videoSelectedList.isEmpty()){
                    bundle = new Bundle();
                    bundle.putString("urls", videoSelectedList.get(0).getPath());
                    ActivityUtils.switchTo(this, VideoActivity.class, bundle);
                }
                break;
            case R.id.img_delete:
                // Removing the video only clears the list and swaps the frames back; videoUrl
                // keeps any URL already uploaded.
                if (videoSelectedList != null){
                    videoSelectedList.clear();
                }
                flHasVideo.setVisibility(View.GONE);
                flNoVideo.setVisibility(View.VISIBLE);
                break;
        }
    }

}
