/*
 * Collects a name, an ID number and photos of both ID-card sides, uploads the two photos, then
 * posts the returned file references with the text fields to the real-name endpoint. Tapping a
 * photo opens the gallery picker with request code 1 or 2. onActivityResult stores the pick in
 * pictureList or guoHuiList and shows a preview, while the delete icons restore the placeholder
 * and null the list. submit goes ahead only when all four inputs are present; on success it marks
 * the saved user as certified and closes the screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证
 **/
public class CertificationActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.img_picture)
    ImageView imgPicture;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_picture_guohui)
    ImageView imgPictureGuoHui;
    @BindView(R.id.img_delete_guohui)
    ImageView imgDeleteGuohui;
    @BindView(R.id.edt_idcard)
    EditText edtIdCard;
    @BindView(R.id.edt_name)
    EditText edtName;
    //身份证人像面
    private ArrayList<LocalMedia> pictureList;
    //身份证国徽面
    private ArrayList<LocalMedia> guoHuiList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("实名认证");
    }

    /**
     * The two picture views open the picker for one image, returning with request codes 1 and 2
     * that onActivityResult reads.
     */
    @OnClick({R.id.img_picture, R.id.img_delete, R.id.img_picture_guohui, R.id.img_delete_guohui, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                submit();
                break;
            case R.id.img_picture:
                // A limit of one means the result list carries a single image, the one read at
                // index 0 later.
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).forResult(1);
                break;
            case R.id.img_picture_guohui:
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).forResult(2);
                break;
            case R.id.img_delete:
                imgPicture.setImageResource(R.mipmap.img_idcard);
                // Nulling the list makes submit reject the form until a new photo is picked for
                // this side.
                pictureList = null;
                break;
            case R.id.img_delete_guohui:
                imgPictureGuoHui.setImageResource(R.mipmap.img_idcard);
                guoHuiList = null;
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in screen order and stop at the first gap, so only one toast shows; the upload
     * starts only once every check passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(edtIdCard.getText().toString())) {
            ToastUtils.showToast("身份证不能为空");
            return;
        }
        if (pictureList == null || pictureList.isEmpty()) {
            ToastUtils.showToast("请选择身份证人像面照片");
            return;
        }
        if (guoHuiList == null || guoHuiList.isEmpty()) {
            ToastUtils.showToast("请选择身份证国徽面照片");
            return;
        }
        // The loading indicator shown here is closed on every outcome: upload failure, service
        // failure or success.
        showLoading();
        // Order matters: the portrait side goes first and the emblem side second, because
        // onSuccess reads upload result 0 as cardFront and 1 as cardBack.
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(pictureList.get(0).getPath()));
        fileList.add(new File(guoHuiList.get(0).getPath()));
        HttpFileUploadManager.getInstance().fileUpload(this, 0, fileList, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResultEntity) {
                // The text fields are read again here, after the upload, so the values on screen
                // at this moment are what gets sent.
                Map<String, Object> params = new HashMap<>();
                params.put("realNme", edtName.getText().toString());
                params.put("idCard", edtIdCard.getText().toString());
                params.put("openOcr", 1);
                params.put("cardFront", uploadResultEntity.getData().get(0));
                params.put("cardBack", uploadResultEntity.getData().get(1));
                HttpUtils.with(CertificationActivity.this).doPost().addParams(params).url(HttpApiConstant.REAL_NAME_AUTH).enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult httpResult) {
                        // The cached user is updated only if one is stored, so that the saved
                        // detail carries autonymStatus 1 from now on.
                        UserEntity user = LoginUserManager.getInstance().getUserDetail();
                        if (user != null) {
                            user.setAutonymStatus(1);
                            LoginUserManager.getInstance().saveUserDetail(user);
                        }
                        ToastUtils.showToast("认证成功");
                        closeLoading();
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult httpResult) {
                        // Runs the base failure handling first, then hides the loading indicator;
                        // the screen stays open for another try.
                        super.serviceFailedResult(httpResult);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier selection and preview untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                    // The list is created on first use, then cleared and refilled, so it only ever
                    // holds the latest selection.
                    if (pictureList == null) {
                        pictureList = new ArrayList<>();
                    }
                    pictureList.clear();
                    pictureList.addAll(list);
                    imgDelete.setVisibility(View.VISIBLE);
                    // The preview comes from the first selected item's path; with the picker
                    // limited to one image, that is the whole selection.
                    GlideUtils.loadVideoFrame(this, list.get(0).getPath(), imgPicture);
                    break;
                case 2:
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    if (guoHuiList == null) {
                        guoHuiList = new ArrayList<>();
                    }
                    guoHuiList.clear();
                    guoHuiList.addAll(selectList);
                    // Same steps as case 1, applied to the emblem side and its own list and views.
                    imgDeleteGuohui.setVisibility(View.VISIBLE);
                    GlideUtils.loadVideoFrame(this, selectList.get(0).getPath(), imgPictureGuoHui);
                    break;
                default:
                    break;
            }
        }
    }
}
