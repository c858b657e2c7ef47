/*
 * Lets the logged-in user edit their profile: nickname, gender, home address, signature and
 * avatar. initData fills the form from the cached user detail, and fetches that detail from the
 * server first when the cache is empty. onClick handles avatar picking, the gender toggles,
 * address picking and saving. Saving checks the three text fields, uploads a newly picked avatar
 * if there is one, and then posts the form through updateUser; on success that merges the values
 * into the cached detail, posts an event tag and closes the screen. The field gender and the list
 * selectedList carry the user's choices between these steps.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.manager.CityRequestManager;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.CustomCompressEngine;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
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
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMyInfoActivity extends BaseModuleActivity {
    private static final int REQUEST_CAMERA_IMG = 33;

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.img_male)
    ImageView imgMale;
    @BindView(R.id.img_female)
    ImageView imgFemale;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.edt_sign)
    EditText edtSign;

    /**
     * Tip dialog that explains a pending permission request. The camera and storage paths both use
     * it, and it is dismissed when the request resolves.
     */
    private ApplyForTip dApply;
    /**
     * Media picked for the avatar, set in onActivityResult. When it is non-empty, save must upload
     * before updating. It is also handed back to the picker so the last pick stays selected.
     */
    private List<LocalMedia> selectedList;
    /**
     * Gender code sent on save: 1 is male, 2 is female and 0 is neither. It starts from the loaded
     * detail and changes with the two toggles.
     */
    int gender;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("编辑资料");

        // The cached detail is null until it has been loaded. In that case the request asks for
        // the record whose id equals the login user's id, saves the reply to the cache and only
        // then fills the form. On a failed reply the form stays empty.
        if (LoginUserManager.getInstance().getUserDetail() == null) {
            String json = new HttpJsonBuilder.Builder()
                    .addEqual("id", LoginUserManager.getInstance().getLoginUser().getUserId() + "")
                    .build().toJson();
            HttpUtils.with(this)
                    .doJsonPost()
                    .url(HttpApiConstant.URL_USER_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<UserResultEntity>() {

                        @Override
                        public void serviceSuccessResult(UserResultEntity entity) {
                            LoginUserManager.getInstance().saveUserDetail(entity.getData());
                            loadUserData();
                        }

                        @Override
                        public void serviceFailedResult(UserResultEntity entity) {

                        }
                    });
        } else {
            loadUserData();
        }
    }

    private void loadUserData() {
        // Reads the cache rather than taking a parameter, so both initData paths fill the form
        // from the same cache state.
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        if (userEntity != null) {
            edtName.setText(userEntity.getNickName());
            this.gender = userEntity.getGender();
            // Maps the code onto the two check icons; for example, 2 shows female checked and male
            // unchecked. Any code other than 0, 1 or 2 leaves the icons as the layout set them.
            switch (userEntity.getGender()) {
                case 0:
                    imgFemale.setImageResource(R.mipmap.icon_uncheck);
                    imgMale.setImageResource(R.mipmap.icon_uncheck);
                    break;
                case 1:
                    imgFemale.setImageResource(R.mipmap.icon_uncheck);
                    imgMale.setImageResource(R.mipmap.icon_checked);

                    break;
                case 2:
                    imgFemale.setImageResource(R.mipmap.icon_checked);
                    imgMale.setImageResource(R.mipmap.icon_uncheck);
                    break;
            }
            tvAddress.setText(userEntity.getHomeAdd());
            edtSign.setText(userEntity.getArtSign());
            GlideUtils.loadAvatar(this, userEntity.getHeadImgUrl(), imgAvatar);
        }
    }

    @OnClick({R.id.img_avatar, R.id.ll_female, R.id.ll_male, R.id.tv_address, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                // Opens a single-image gallery with compression, so the chosen LocalMedia carries
                // a compress path that both the preview and the upload use. The result comes back
                // to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .setCompressEngine(CustomCompressEngine.createCompressEngine())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectedData(selectedList)
                        .setImageSpanCount(4)
                        //设置照相在实现以下两个方法，注释掉下面代码则用系统的照相
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                if (ViewUtils.isDouble()) return;
                                // The tip is shown only while camera permission is still missing,
                                // yet the permission request below runs either way. Its callbacks
                                // dismiss the tip if one was created.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0]) != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.header_camera_refused));
                                    dApply.show();
                                }
                                // Only image capture is handled; any other camera mode returns
                                // without opening a camera.
                                if (cameraMode == SelectMimeType.ofImage()) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {

                                        @Override
                                        public void onGranted() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            // Capture is handed to SendTextImageIssueActivity
                                            // along with the picker fragment and the request code
                                            // the picker supplied.
                                            SendTextImageIssueActivity.startCameraImageCapture(EditMyInfoActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (dApply != null) {
                                                dApply.dismiss();
                                            }
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.header_camera_refused), new View.OnClickListener() {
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
                                // The picker routes every permission request through here, because
                                // hasPermissions always returns false. Camera permission is
                                // handled in openCamera above, so a request that contains it is
                                // answered true at once. Any other request shows the storage tip
                                // and asks the system.
                                boolean isCameraPermissions = false;
                                for (String permission : permissionArray) {
                                    if (PermissionConfig.CAMERA[0].equals(permission)) {
                                        isCameraPermissions = true;
                                        break;
                                    }
                                }
                                if (!isCameraPermissions) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.apply_title));
                                    dApply.setContent(getString(R.string.header_apply_refused));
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
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.header_apply_refused), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // After a denial, the picker's callback receives
                                                    // false only when the user presses the settings
                                                    // dialog's button.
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
                                // Returning false makes the picker call requestPermission every
                                // time instead of checking permissions itself.
                                return false;
                            }
                        })
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.ll_female:
                gender = 2;
                imgFemale.setImageResource(R.mipmap.icon_checked);
                imgMale.setImageResource(R.mipmap.icon_uncheck);
                break;
            case R.id.ll_male:
                gender = 1;
                imgFemale.setImageResource(R.mipmap.icon_uncheck);
                imgMale.setImageResource(R.mipmap.icon_checked);
                break;
            case R.id.tv_address:
                CityRequestManager.getInstance().showPickerView(this, new CityRequestManager.OnCitySelect() {
                    @Override
                    public void onCity(String province, String city, String area) {
                        // Joins the three parts with single spaces; for example, "A", "B" and "C"
                        // give "A B C". Save sends this text as homeAdd.
                        tvAddress.setText(String.format("%s %s %s", province, city, area));
                    }
                });
                break;
            case R.id.btn_next:
                // All three text fields must be non-empty. The first empty one, checked in the
                // order nickname, address, signature, shows its toast and stops the save.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    ToastUtils.showToast("昵称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    ToastUtils.showToast("所在地不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtSign.getText().toString())) {
                    ToastUtils.showToast("简介不能为空");
                    return;
                }
                // Cancels requests still tagged with this activity before the save chain starts.
                HttpUtils.cancelTag(this);
                // With a picked avatar, each compressed file is uploaded first and only the first
                // returned URL is passed on. Without one, updateUser gets null, so no avatar URL
                // is sent.
                if (selectedList != null && !selectedList.isEmpty()) {
                    List<File> files = new ArrayList<>();
                    for (LocalMedia file : selectedList) {
                        files.add(new File(file.getCompressPath()));
                    }
                    HttpFileUploadManager.getInstance().fileUpload(this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
                        @Override
                        public void onSuccess(UploadResultEntity entity) {
                            updateUser(entity.getData().get(0));
                        }

                        @Override
                        public void onFailed() {
                            // When the upload fails, no update is sent and only the loading state
                            // is closed.
                            closeLoading();
                        }
                    });
                } else {
                    showLoading();
                    updateUser(null);
                }
                break;
        }
    }

    /**
     * Builds a UserEntity from the form plus the login user's id, and posts it as JSON to the
     * update endpoint.
     */
    private void updateUser(String headImgUrl) {
        UserEntity entity = new UserEntity();
        entity.setId(LoginUserManager.getInstance().getLoginUser().getUserId());
        entity.setArtSign(edtSign.getText().toString());
        // A null or empty URL leaves the avatar field unset in the request.
        if (!TextUtils.isEmpty(headImgUrl)) {
            entity.setHeadImgUrl(headImgUrl);
        }
        entity.setGender(gender);
        entity.setHomeAdd(tvAddress.getText().toString());
        entity.setNickName(edtName.getText().toString());
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_USER_UPDATE)
                .setJson(new Gson().toJson(entity))
                .enqueue(new CommonHttpCallback<UserResultEntity>() {

                    @Override
                    public void serviceSuccessResult(UserResultEntity result) {
                        closeLoading();
                        // With no cached detail, the request entity itself becomes the cache.
                        // Otherwise only the edited fields are copied in, and the avatar URL only
                        // when one was sent, so the other cached fields survive.
                        UserEntity userDetail = LoginUserManager.getInstance().getUserDetail();
                        if (userDetail == null) {
                            userDetail = entity;
                        } else {
                            if (entity.getHeadImgUrl() != null) {
                                userDetail.setHeadImgUrl(entity.getHeadImgUrl());
                            }
                            userDetail.setGender(gender);
                            userDetail.setArtSign(entity.getArtSign());
                            userDetail.setHomeAdd(entity.getHomeAdd());
                            userDetail.setNickName(entity.getNickName());
                        }
                        LoginUserManager.getInstance().saveUserDetail(userDetail);
                        EventTagUtils.post("edit_userinfo_success");
                        ToastUtils.showToast("编辑成功");
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(UserResultEntity result) {
                        closeLoading();
                        ToastUtils.showToast("编辑失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the picker returned OK, so cancelling keeps the previous selection and
        // avatar.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectedList = PictureSelector.obtainSelectorList(data);
            // The picker allows one item, so the first entry is the whole pick. It is previewed at
            // once but uploaded only on save.
            GlideUtils.loadAvatar(this, selectedList.get(0).getCompressPath(), imgAvatar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The address picker comes from the shared CityRequestManager singleton, so its resources
        // are released when this screen is destroyed.
        CityRequestManager.getInstance().release();
    }
}
