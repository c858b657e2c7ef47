/*
 * Runs the merchant onboarding form. On start it fetches the logged-in user's shop record, fills
 * the fields from it and, depending on its status, either closes the screen or shows the form. The
 * license image is kept as a LocalMedia entry in videoSelectedList. That entry comes from the
 * fetched shop's URL or from the gallery picker through onActivityResult, and tapping the picture
 * previews it or opens the picker. Submitting validates every field, uploads the image only when
 * it is a local path, then posts the shop as JSON to the add endpoint when shopId is not positive
 * and to the update endpoint otherwise. shopId is written only inside loadShop's callbacks, so
 * submit's choice of endpoint depends on what that fetch stored.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.Shop;
import com.galnonor.farmparadise.service.entity.ShopEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.RegExpValidatorUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ServerJoinActivity extends BaseModuleActivity {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.nsv_layout)
    NestedScrollView nsvLayout;
    @BindView(R.id.img_picture)
    ImageView imgPicture;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_user)
    EditText edtUser;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Id of the user's existing shop: 0 when the fetch found no shop, -1 when it failed. submit
     * updates only when it is above 0, so both 0 and -1 lead to the add endpoint.
     */
    private long shopId;
    /**
     * Holds the license image to submit: either one entry built from the shop's licenseUrl or the
     * picker's result list. It is null until one of these sets it, and the delete button empties
     * it without nulling it, so readers check for both null and empty.
     */
    private ArrayList<LocalMedia> videoSelectedList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_join;
    }

    /**
     * The loading indicator shown here is closed on both the success and the failure path of
     * loadShop's callback.
     */
    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("商家入驻");
        showLoading();
        loadShop();
    }

    /**
     * Posts a JSON filter on the logged-in user's id to the shop-get endpoint. The response
     * decides both what the form contains and whether the form is shown at all.
     */
    private void loadShop() {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .build()
                .toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_SHOP_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<ShopEntity>() {
                    @Override
                    public void serviceSuccessResult(ShopEntity entity) {
                        closeLoading();
                        // A non-null shop means the user has applied before, so its fields prefill
                        // the form and its id is kept for an update on submit.
                        if (entity.getData() != null) {
                            shopId = entity.getData().getId();
                            Shop shop = entity.getData();
                            edtAddress.setText(shop.getAddress());
                            edtName.setText(shop.getName());
                            edtUser.setText(shop.getLegalPersonName());
                            edtPhone.setText(shop.getTelPhone());
                            edtEmail.setText(shop.getEmail());
                            // Status 1 shows a dialog saying the join succeeded and finishes the
                            // screen when tapped. Status 2 says the review was rejected and
                            // reveals the form for editing. Status 0 reveals the form with no
                            // dialog. Any other value leaves the scroll view and button visibility
                            // untouched.
                            int status = entity.getData().getStatus();
                            switch (status) {
                                case 1:
                                    DialogUtils.showSingleDialog(ServerJoinActivity.this, "您已成功入驻，点击返回", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                                    break;
                                case 2:
                                    DialogUtils.showSingleDialog(ServerJoinActivity.this, "审核被拒绝，请修改信息后重新提交", null);
                                    nsvLayout.setVisibility(View.VISIBLE);
                                    btnNext.setVisibility(View.VISIBLE);
                                    break;
                                case 0:
                                    nsvLayout.setVisibility(View.VISIBLE);
                                    btnNext.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // A stored license URL is wrapped in a LocalMedia so that preview and
                            // submit treat it like a picked image. If the URL starts with http,
                            // submit later skips uploading it again.
                            if (!TextUtils.isEmpty(entity.getData().getLicenseUrl())) {
                                imgDelete.setVisibility(View.VISIBLE);
                                LocalMedia media = new LocalMedia();
                                media.setPath(entity.getData().getLicenseUrl());
                                videoSelectedList = new ArrayList<>();
                                videoSelectedList.add(media);
                                GlideUtils.loadMedium(ServerJoinActivity.this, entity.getData().getLicenseUrl(), imgPicture);
                            } else {
                                imgDelete.setVisibility(View.GONE);
                            }
                        } else {
                            // No shop yet, so an empty form is shown and shopId is set to 0, which
                            // makes submit use the add endpoint.
                            imgDelete.setVisibility(View.GONE);
                            nsvLayout.setVisibility(View.VISIBLE);
                            btnNext.setVisibility(View.VISIBLE);
                            shopId = 0;
                        }
                    }

                    @Override
                    public void serviceFailedResult(ShopEntity entity) {
                        super.serviceFailedResult(entity);
                        closeLoading();
                        // Marks the fetch as failed; the dialog's button then closes the screen,
                        // so the form is never offered.
                        shopId = -1;
                        DialogUtils.showSingleDialog(ServerJoinActivity.this, "请求失败，请重新获取", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                });

    }

    /**
     * One handler serves the picture, the delete icon and the submit button; the generated binding
     * routes all three clicks here and the view id picks the case.
     */
    @OnClick({R.id.btn_next, R.id.img_delete, R.id.img_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_picture:
                // The preview opens only when an image exists and always starts at the first one;
                // without one the picker opens for one image, read back under request 188.
                if (videoSelectedList != null && !videoSelectedList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    ArrayList<String> urls = new ArrayList<>();
                    for (LocalMedia media : videoSelectedList) {
                        urls.add(media.getPath());
                    }
                    bundle.putStringArrayList("urls", urls);
                    bundle.putInt("index", 0);
                    ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
                } else {
                    PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST);
                }
                break;
            // The list is emptied rather than nulled and the placeholder image is restored. The
            // next picture tap therefore opens the picker, and submit rejects the form until a new
            // image is chosen.
            case R.id.img_delete:
                if (videoSelectedList != null) {
                    videoSelectedList.clear();
                }
                imgDelete.setVisibility(View.GONE);
                imgPicture.setImageResource(R.mipmap.img_service_temp2);
                break;
            case R.id.btn_next:
                submit();
                break;
        }
    }

    /**
     * The checks run in order, and the first empty or invalid field shows its toast and stops the
     * method. The email is checked for presence before its format, and an image is required last.
     */
    private void submit() {
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.showToast("商家名字不能为空");
            return;
        }
        if (TextUtils.isEmpty(edtUser.getText().toString())) {
            ToastUtils.showToast("商家联系人不能为空");
            return;
        }
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            ToastUtils.showToast("商家电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(edtEmail.getText().toString())) {
            ToastUtils.showToast("商家邮箱不能为空");
            return;
        }
        if (!RegExpValidatorUtils.isEmail(edtEmail.getText().toString())) {
            ToastUtils.showToast("请输入合法的商家邮箱");
            return;
        }
        if (TextUtils.isEmpty(edtAddress.getText().toString())) {
            ToastUtils.showToast("商家地址不能为空");
            return;
        }
        if (videoSelectedList == null || videoSelectedList.isEmpty()) {
            ToastUtils.showToast("请选择身份证人像面照片");
            return;
        }
        showLoading();
        // Only a local path is uploaded; a path starting with http came from the fetched shop and
        // leaves the file list empty. For example, an image picked from the gallery adds one File
        // here, while the unchanged stored URL adds none.
        List<File> realFileList = new ArrayList<>();
        if (!videoSelectedList.get(0).getPath().startsWith("http")) {
            realFileList.add(new File(videoSelectedList.get(0).getPath()));
        }
        // The shop is built only after the upload reports success, so a failed upload just closes
        // the loading indicator and posts nothing.
        HttpFileUploadManager.getInstance().fileUpload(this, 0, realFileList, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity entity) {
                Shop shop = new Shop();
                shop.setAddress(edtAddress.getText().toString());
                shop.setName(edtName.getText().toString());
                shop.setLegalPersonName(edtUser.getText().toString());
                shop.setTelPhone(edtPhone.getText().toString());
                shop.setEmail(edtEmail.getText().toString());
                shop.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                // The license URL is taken from the first upload result. When the result has no
                // data, that field is left unset on the posted shop.
                if (entity.getData() != null && !entity.getData().isEmpty()) {
                    shop.setLicenseUrl(entity.getData().get(0));
                }
                // A positive shopId from loadShop means an existing record, which is updated under
                // its id; otherwise, for 0 or -1, a new shop is added.
                if (shopId > 0) {
                    shop.setId(shopId);
                    HttpUtils.with(ServerJoinActivity.this)
                            .doJsonPost()
                            .setJson(new Gson().toJson(shop))
                            .url(HttpApiConstant.URL_SHOP_UPDATE)
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult result) {
                                    // 入驻结束后，需要跳转界面
                                    closeLoading();
                                    ToastUtils.showToast("您已提交商家入驻申请，请等待平台审核\n审核成功将通过短信通知您！");
                                    finish();
                                }

                                // On failure the screen stays open with the form intact, so the
                                // user can submit again.
                                @Override
                                public void serviceFailedResult(HttpResult result) {
                                    super.serviceFailedResult(result);
                                    closeLoading();
                                }
                            });
                } else {
                    HttpUtils.with(ServerJoinActivity.this)
                            .doJsonPost()
                            .setJson(new Gson().toJson(shop))
                            .url(HttpApiConstant.URL_SHOP_ADD)
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult result) {
                                    // 入驻结束后，需要跳转界面
                                    ToastUtils.showToast("您已提交商家入驻申请，请等待平台审核\n审核成功将通过短信通知您！");
                                    closeLoading();
                                    finish();
                                }

                                // As in the update branch, a failure only closes the loading
                                // indicator and keeps the entered values.
                                @Override
                                public void serviceFailedResult(HttpResult result) {
                                    super.serviceFailedResult(result);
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
     * Only a RESULT_OK return for the picker's request is handled. Cancellations and other request
     * codes fall through without touching the selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // picture selector request
                    case PictureConfig.CHOOSE_REQUEST:
                        List<LocalMedia> resultList = PictureSelector.obtainSelectorList(data);
                        if (videoSelectedList == null) {
                            videoSelectedList = new ArrayList<>();
                        }
                        // The new picks replace any earlier image, including a stored URL, so
                        // submit will upload the local file instead.
                        videoSelectedList.clear();
                        videoSelectedList.addAll(resultList);
                        imgDelete.setVisibility(View.VISIBLE);
                        // The first picked item is drawn into the picture view; because the picker
                        // allows one image, it is the only item.
                        GlideUtils.loadVideoFrame(this, resultList.get(0).getPath(), imgPicture);
                        break;
                }
                break;
        }
    }

}
