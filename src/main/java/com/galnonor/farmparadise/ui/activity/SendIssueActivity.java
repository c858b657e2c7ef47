/*
 * Screen for composing and posting a feed entry made of text plus optional pictures or one video,
 * with an optional linked product and a list of users to remind. A four-column grid adapter shows
 * picked media followed by an add tile; taps on that grid drive a bottom sheet, the media picker
 * or the camera, and onActivityResult rebuilds the grid from the returned selection. Product and
 * remind choices come back from other screens as MessageEvents and are kept in fields. Pressing
 * next either posts text at once or uploads the files first and then posts the returned URLs. A
 * successful post broadcasts "send_issue_success" and closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.DgLocalMedia;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.PictureAddEntity;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.PictureNormalEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.adapter.PictureAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendIssueActivity extends BaseListModuleActivity<PictureAdapter> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_at_name)
    TextView tvAtName;
    /**
     * Media kind for this post: 0 until the bottom sheet sets it, 1 for pictures and 2 for video;
     * it decides the picker filter, the selection limit and the type sent with an upload.
     */
    private int resType = 0;

    /**
     * Stays null until the first picker or camera result; afterwards its order matches the picture
     * tiles in the adapter, which tap and delete handling rely on.
     */
    private ArrayList<LocalMedia> selectedList;

    /**
     * Users to remind; set only from the "checked_issue_at" event and reset to null when that
     * event carries an empty or null list.
     */
    private ArrayList<UserEntity> checkedUser;

    /**
     * Product chosen on MyProductListActivity; arrives through the "checked_product" event and is
     * never cleared on this screen.
     */
    private Commodity checkedCommodity;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("发布动态");
        // The grid starts with the add tile alone, so the first tap on it lands in the size-one
        // branch of onItemClick and opens the bottom sheet.
        List<PictureBaseEntity> entityList = new ArrayList<>();
        entityList.add(new PictureAddEntity());
        baseQuickAdapter.addChildClickViewIds(R.id.img_delete);
        baseQuickAdapter.setNewInstance(entityList);
        // The decoration at index 0 is dropped before the grid spacing is added, so only one
        // spacing decoration ends up on the list.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 20, 30));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(baseQuickAdapter);

        Village village = LoginUserManager.getInstance().getVillage();
        if (village != null) {
            llLocation.setVisibility(View.VISIBLE);
            // City, district and village name are joined with no separator between them.
            tvLocation.setText(String.format("%s%s%s", village.getCity(), village.getDistrict(), village.getName()));
        } else {
            llLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        int itemType = adapter.getItemViewType(position);
        // 2: add entry, 1: selected media
        if (itemType == PictureBaseEntity.VIEW_ADD) {
            // A size of one means only the add tile is present, so the user picks a media kind
            // first; once media exists the picker reopens with the current resType.
            if (baseQuickAdapter.getData().size() == 1) {
                showBottomDialog();
            } else {
                goPicture();
            }
        } else if (itemType == PictureBaseEntity.VIEW_PICTURE) {
            // Images preview every selected path, starting at the tapped one.
            if (resType == 1) {//图片
                Bundle bundle = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                for (LocalMedia localMedia : selectedList) {
                    urls.add(localMedia.getPath());
                }
                bundle.putStringArrayList("urls", urls);
                // The adapter position doubles as the index into urls, which holds only while
                // picture tiles and selectedList stay in the same order and the add tile is last.
                bundle.putInt("index", position);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
            } else {//视频
                Bundle bundle = new Bundle();
                // Video mode allows a single item, so only the first path is ever played.
                bundle.putString("urls", selectedList.get(0).getPath());
                ActivityUtils.switchTo(this, VideoActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The same position is removed from both the adapter and selectedList, which keeps the two
        // lists aligned.
        baseQuickAdapter.getData().remove(position);
        baseQuickAdapter.notifyItemRemoved(position);
        selectedList.remove(position);
        // re-append the add entry unless it is already last
        if (!baseQuickAdapter.getData().isEmpty() && baseQuickAdapter.getData().get(baseQuickAdapter.getData().size() - 1).getItemType() == PictureBaseEntity.VIEW_ADD) {

        } else {
            // Reached when the list is now empty or its last item is a picture, for example after
            // deleting from nine pictures, which had no add tile; a new add tile goes at the end.
            PictureAddEntity entity = new PictureAddEntity();
            baseQuickAdapter.getData().add(entity);
            baseQuickAdapter.notifyItemInserted(baseQuickAdapter.getData().size() - 1);
        }
    }

    @Override
    public PictureAdapter createAdapter() {
        return new PictureAdapter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getTag().equals("checked_product")) {
            checkedCommodity = (Commodity) event.getData();
            // The product name is shown at once and is serialized into the post only when it is
            // sent.
            tvProductName.setText(checkedCommodity.getName());
        } else if (event.getTag().equals("checked_issue_at")) {
            checkedUser = (ArrayList<UserEntity>) event.getData();
            if (checkedUser == null || checkedUser.isEmpty()) {
                checkedUser = null;
                tvAtName.setText(null);
            } else {
                if (checkedUser.size() > 1) {
                    // With three users whose first nickname is "Ann", this shows "Ann等3人"; a
                    // single user shows just that nickname.
                    tvAtName.setText(String.format("%s等%d人", checkedUser.get(0).getNickName(), checkedUser.size()));
                } else {
                    tvAtName.setText(checkedUser.get(0).getNickName());
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_issue;
    }

    @OnClick({R.id.btn_next, R.id.ll_at_who, R.id.fl_link})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_link://关联产品
                Bundle bundle = new Bundle();
                // The logged-in user's id is passed on; the chosen product returns through the
                // "checked_product" event handled in onMessageEvent.
                bundle.putLong("userid", LoginUserManager.getInstance().getLoginUser().getUserId());
                ActivityUtils.switchTo(this, MyProductListActivity.class, bundle);
                break;
            case R.id.ll_at_who://@谁看
                if (LoginUserManager.getInstance().getVillage() == null) {
                    ToastUtils.showToast("请先加入村庄");
                    return;
                }
                // The current remind list is posted sticky so AtWhoActivity can read it after it
                // starts; the new choice comes back as "checked_issue_at".
                MessageEvent messageEvent = new MessageEvent("checked_issue_at_show");
                messageEvent.setData(checkedUser);
                EventTagUtils.postSticky(messageEvent);
                ActivityUtils.switchTo((Context) this, AtWhoActivity.class);
                break;
            case R.id.btn_next://下一步
                // Both the remind picker and posting need a village, and an empty text field also
                // blocks posting.
                if (LoginUserManager.getInstance().getVillage() == null) {
                    ToastUtils.showToast("请先加入村庄");
                    return;
                }
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    ToastUtils.showToast("内容不能为空");
                    return;
                }
                // Requests tagged with this activity are cancelled before a new post is started.
                HttpUtils.cancelTag(this);
                // With no media the post goes out straight away; otherwise file access permission
                // is requested, and the upload starts only after it is granted.
                if (selectedList == null || selectedList.isEmpty()) {
                    showLoading();
                    sendText();
                } else {
                    RxPermissionsUtils.requestWriteReadFile(this, new RxPermissionsUtils.PermissionCallback() {
                        @Override
                        public void granted() {
                            showLoading();
                            sendImageText();
                        }
                    });
                }
                break;
        }
    }

    private void sendImageText() {
        // Each selected media path becomes one File, in selection order.
        List<File> fileList = new ArrayList<>();
        for (LocalMedia localMedia : selectedList) {
            fileList.add(new File(localMedia.getPath()));
        }
        HttpFileUploadManager.getInstance().fileUpload(this, 0, fileList, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                // The post body is built only after the upload succeeds, because it needs the URLs
                // the server returns.
                IssueVo issueVo = new IssueVo();
                issueVo.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                issueVo.setType(resType);
                issueVo.setContent(edtContent.getText().toString());
                issueVo.setIssueType(1);
                if (checkedCommodity != null) {
                    // Only the id, name and icon URL of the product are copied, so the description
                    // holds a small JSON object with those three values.
                    Commodity selectedCommodity = new Commodity();
                    selectedCommodity.setId(checkedCommodity.getId());
                    selectedCommodity.setName(checkedCommodity.getName());
                    selectedCommodity.setIconUrl(checkedCommodity.getIconUrl());
                    issueVo.setDescription(new Gson().toJson(selectedCommodity));
                }
                if (checkedUser != null) {
                    List<Long> reminds = new ArrayList<>();
                    for (UserEntity userEntity : checkedUser) {
                        reminds.add(userEntity.getUserId());
                    }
                    issueVo.setReminds(reminds);
                }
                if (LoginUserManager.getInstance().getVillage() != null) {
                    issueVo.setVillageId(LoginUserManager.getInstance().getVillage().getId());
                }
                // Each returned URL becomes one IssueRes, in the order the upload result lists
                // them.
                List<IssueRes> issueResList = new ArrayList<>();
                for (String url : uploadResultEntity.getData()) {
                    IssueRes issueRes = new IssueRes();
                    issueRes.setUrl(url);
                    issueResList.add(issueRes);
                }
                issueVo.setResUrls(issueResList);
                // On success the post is sent as JSON; both failure paths only close the loading
                // state, so the screen stays open with its input for another try.
                HttpUtils.with(SendIssueActivity.this).doJsonPost().setJson(gson.toJson(issueVo)).url(HttpApiConstant.URL_ISSUE_ADD).enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        super.serviceSuccessResult(result);
                        ToastUtils.showToast("发布成功");
                        // SendMainActivity listens for this tag and finishes too, so the user goes
                        // back past the menu.
                        EventTagUtils.post("send_issue_success");
                        closeLoading();
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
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

    /**
     * Text-only post: no upload step and no resource URLs.
     */
    private void sendText() {
        IssueVo issueVo = new IssueVo();
        issueVo.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        issueVo.setType(resType);
        issueVo.setContent(edtContent.getText().toString());
        if (checkedCommodity != null) {
            Commodity selectedCommodity = new Commodity();
            selectedCommodity.setId(checkedCommodity.getId());
            selectedCommodity.setName(checkedCommodity.getName());
            selectedCommodity.setIconUrl(checkedCommodity.getIconUrl());
            issueVo.setDescription(new Gson().toJson(selectedCommodity));
        }
        if (LoginUserManager.getInstance().getVillage() != null) {
            issueVo.setVillageId(LoginUserManager.getInstance().getVillage().getId());
        }
        if (checkedUser != null) {
            List<Long> reminds = new ArrayList<>();
            for (UserEntity userEntity : checkedUser) {
                reminds.add(userEntity.getUserId());
            }
            issueVo.setReminds(reminds);
        }
        // These calls set userId and content again and force type to 0, so a text-only post always
        // sends type 0 whatever resType holds.
        issueVo.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        issueVo.setType(0);
        issueVo.setContent(edtContent.getText().toString());
        issueVo.setIssueType(1);
        HttpUtils.with(this).doJsonPost().setJson(gson.toJson(issueVo)).url(HttpApiConstant.URL_ISSUE_ADD).enqueue(new CommonHttpCallback<HttpResult>() {
            @Override
            public void serviceSuccessResult(HttpResult result) {
                super.serviceSuccessResult(result);
                ToastUtils.showToast("发布成功");
                EventTagUtils.post("send_issue_success");
                closeLoading();
                finish();
            }

            @Override
            public void serviceFailedResult(HttpResult result) {
                super.serviceFailedResult(result);
                closeLoading();
            }
        });
    }

    /**
     * Opens the gallery for videos with a limit of 1 when resType is 2, otherwise for images with
     * a limit of 9; the current selection is passed in so it starts checked.
     */
    private void goPicture() {
        PictureSelector.create(this)
                .openGallery(resType == 2 ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
                .setMaxSelectNum(resType == 2 ? 1 : 9)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectedData(selectedList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** The device camera for a photo or, with resType 2, a video; the capture comes back under 909. */
    private void goCamera() {
        // Photo or video capture is handed to SendTextImageIssueActivity's helpers, picked by the
        // camera mode the selector reports.
        PictureSelector.create(this)
                .openCamera(resType == 2 ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
                .setCameraInterceptListener(new OnCameraInterceptListener() {
                    @Override
                    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                        if (cameraMode == SelectMimeType.TYPE_VIDEO) {
                            SendTextImageIssueActivity.startCameraVideoCapture(SendIssueActivity.this, fragment, requestCode);
                        } else {
                            SendTextImageIssueActivity.startCameraImageCapture(SendIssueActivity.this, fragment, requestCode);
                        }
                    }
                })
                .forResultActivity(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * Bottom sheet that fixes the media kind. Camera and picture set 1, both video options set 2,
     * and cancel leaves resType unchanged. The picture and video choices open the picker; the
     * two camera options open the camera.
     */
    private void showBottomDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.alert_res)
                .fromBottom(true)
                .fullWidth()
                .create();

        dialog.setOnClickListener(R.id.tv_take_camera, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option sets resType before launching, because goCamera and goPicture read
                // it to choose between images and video.
                resType = 1;
                goCamera();
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_take_picture, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resType = 1;
                goPicture();
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_take_video, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resType = 2;
                goCamera();
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.tv_take_select_video, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resType = 2;
                goPicture();
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picker or the camera are handled; anything else leaves
        // the grid and selection as they were.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
            // The new result replaces the whole selection, since the picker was given the old
            // selection and returns the full set.
            selectedList.clear();
            selectedList.addAll(localMediaList);
            List<DgLocalMedia> oldMediaList = new ArrayList<>();
            List<DgLocalMedia> needMediaList = new ArrayList<>();
            for (LocalMedia localMedia : localMediaList) {
                oldMediaList.add(new DgLocalMedia(localMedia));
            }
            for (LocalMedia localMedia : selectedList) {
                needMediaList.add(new DgLocalMedia(localMedia));
            }
            // removeAll drops entries that DgLocalMedia's equality treats as already in
            // oldMediaList, then addAll appends oldMediaList in result order.
            needMediaList.removeAll(oldMediaList);
            needMediaList.addAll(oldMediaList);
            List<PictureBaseEntity> pictureBaseEntities = new ArrayList<>();
            for (DgLocalMedia dgLocalMedia : needMediaList) {
                PictureBaseEntity baseEntity = new PictureNormalEntity();
                baseEntity.setLocalMedia(dgLocalMedia.getLocalMedia());
                pictureBaseEntities.add(baseEntity);
            }
            // The add tile comes back only for pictures below nine; for example, three pictures
            // give four tiles and nine give nine, while video never gets an add tile.
            if (pictureBaseEntities.size() < 9 && resType == 1)
                pictureBaseEntities.add(new PictureAddEntity());
            // setNewInstance swaps in the rebuilt list in one step instead of editing the old one
            // item by item.
            baseQuickAdapter.setNewInstance(pictureBaseEntities);
        }
    }
}
