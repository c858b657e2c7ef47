/*
 * Feedback screen where the user types content and a phone number, optionally attaches up to nine
 * pictures, and posts them. initData fills a four-column grid with one add tile. Taps go to
 * onItemClick, which opens a preview or the picture picker. The picker's result comes back in
 * onActivityResult, which replaces selectedList and rebuilds the grid. onClick checks the two
 * fields, then calls sendText when no pictures are chosen, or sendImageText once file permission
 * is granted. sendImageText uploads the files and then posts the feedback with the returned
 * addresses. selectedList is shared by every step and stays null until the first picker result.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DgLocalMedia;
import com.galnonor.farmparadise.service.entity.Feedback;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.PictureAddEntity;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.PictureNormalEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.adapter.PictureAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseListModuleActivity<PictureAdapter> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.edt_content)
    EditText edtContent;

    @BindView(R.id.edt_phone)
    EditText edtPhone;

    /**
     * 已选照片列表
     */
    private ArrayList<LocalMedia> selectedList;

    /**
     * Runs after the base class has set up recyclerView and baseQuickAdapter. The grid therefore
     * starts with only the add tile.
     */
    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("联系客服");
        List<PictureBaseEntity> dataList = new ArrayList<>();
        dataList.add(new PictureAddEntity());
        // Taps on the per-picture delete button reach the adapter's child-click handling, not
        // onItemClick.
        baseQuickAdapter.addChildClickViewIds(R.id.img_delete);
        baseQuickAdapter.setNewInstance(dataList);
        // Expects the base class to have added at least one decoration. RecyclerView throws
        // IndexOutOfBoundsException if index 0 does not exist.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 20, 30));
        // The span count of 4 matches the column count given to GridSpaceItemDecoration just
        // above.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(baseQuickAdapter);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        int itemViewType = adapter.getItemViewType(position);
        // Only items of view type 1 open the preview; it gets every selected path and starts at
        // the tapped one.
        if (itemViewType == PictureBaseEntity.VIEW_PICTURE) {
            Bundle bundle = new Bundle();
            List<String> urls = new ArrayList<>();
            for (LocalMedia media :
                    selectedList) {
                urls.add(media.getPath());
            }
            // The cast holds because urls is created as an ArrayList.
            bundle.putStringArrayList("urls", (ArrayList<String>) urls);
            // Picture tiles always come before the add tile in the grid. So the adapter position
            // is also the index into urls: tapping the third tile opens the preview at urls[2].
            bundle.putInt("index", position);
            ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
        } else {
            // item type 2: the add tile opens the picker with the current selection, which comes
            // back whole under CHOOSE_REQUEST
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(9)
                    .setImageEngine(GlideEngine.createGlideEngine()).setSelectedData(selectedList).forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the result code is not RESULT_OK, so both selectedList and
        // the grid stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择结果回调
                    List<LocalMedia> resultList = PictureSelector.obtainSelectorList(data);
                    if (selectedList == null) {
                        selectedList = new ArrayList<>();
                    }
                    // The picker got selectedList as its starting selection, so resultList is the
                    // whole new selection. Clearing before addAll replaces the old set instead of
                    // adding to it.
                    selectedList.clear();
                    selectedList.addAll(resultList);
                    List<DgLocalMedia> changedList = new ArrayList<>();
                    List<DgLocalMedia> originList = new ArrayList<>();
                    for (LocalMedia localMedia : resultList) {//待插入数据
                        changedList.add(new DgLocalMedia(localMedia));
                    }
                    for (LocalMedia localMedia : selectedList) {//已有数据
                        originList.add(new DgLocalMedia(localMedia));
                    }
                    // removeAll uses DgLocalMedia.equals to decide which existing entries are
                    // dropped in favour of the entries appended from changedList on the next line.
                    originList.removeAll(changedList);
                    originList.addAll(changedList);
                    List<PictureBaseEntity> pictureBaseEntities = new ArrayList<>();
                    for(DgLocalMedia dgLocalMedia:originList){
                        PictureBaseEntity pictureBaseEntity = new PictureNormalEntity();
                        pictureBaseEntity.setLocalMedia(dgLocalMedia.getLocalMedia());
                        pictureBaseEntities.add(pictureBaseEntity);
                    }
                    // The add tile is kept only below the picker's limit of 9. With 3 pictures the
                    // grid has 4 items and the last is the add tile; with 9 pictures it has 9
                    // items and no add tile.
                    if(pictureBaseEntities.size()<9){
                        pictureBaseEntities.add(new PictureAddEntity());
                    }
                    // setNewInstance replaces the adapter's whole list, so the starting add tile
                    // from initData is dropped too.
                    baseQuickAdapter.setNewInstance(pictureBaseEntities);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                // TextUtils.isEmpty checks only for zero length, so text made of spaces passes
                // both checks.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    ToastUtils.showToast("内容不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    ToastUtils.showToast("联系方式不能为空");
                    return;
                }
                // Runs before each new send. It uses this activity as the tag, the same object
                // later passed to HttpUtils.with.
                HttpUtils.cancelTag(this);
                // The loading state is shown once the request starts and closed only by the
                // request callbacks below.
                // Without pictures the feedback is posted directly; with pictures, file permission
                // is needed before uploading.
                if (selectedList == null || selectedList.isEmpty()) {
                    showLoading();
                    sendText();
                } else {
                    // Only granted() is overridden here. If permission is refused, no loading
                    // state is shown and this code sends nothing.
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
    }

    /**
     * Builds one File per selected path, in selection order, and uploads them in a single call.
     * Only after a successful upload does it post the feedback JSON. The upload's returned data
     * list is joined by listToString with a comma separator into contentUrl. Every end path calls
     * closeLoading: upload failure, post failure and post success.
     */
    private void sendImageText() {
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : selectedList) {
            files.add(new File(localMedia.getPath()));
        }
        HttpFileUploadManager.getInstance().fileUpload(this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity resultEntity) {
                Feedback feedback = new Feedback();
                // Requires a logged-in user. If getLoginUser() returned null, this line would
                // throw inside the upload callback.
                feedback.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                feedback.setContent(edtContent.getText().toString());
                feedback.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                feedback.setPhone(edtPhone.getText().toString());
                feedback.setContent(edtContent.getText().toString());
                feedback.setContentUrl(StringUtils.listToString(resultEntity.getData(), ","));
                HttpUtils.with(FeedbackActivity.this)
                        .doJsonPost()
                        .setJson(gson.toJson(feedback))
                        .url(HttpApiConstant.URL_FEEDBACK_ADD)
                        .enqueue(new CommonHttpCallback<HttpResult>() {
                            @Override
                            public void serviceSuccessResult(HttpResult httpResult) {
                                super.serviceSuccessResult(httpResult);
                                ToastUtils.showToast("发布成功");
                                // Loading is closed before finish() so the indicator does not
                                // outlive the screen that owns it.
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

            @Override
            public void onFailed() {
                closeLoading();
            }
        });
    }

    /**
     * Posts the same Feedback body as sendImageText, but without contentUrl and with no upload
     * step first.
     */
    private void sendText() {
        Feedback feedback = new Feedback();
        feedback.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        feedback.setContent(edtContent.getText().toString());
        feedback.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        feedback.setPhone(edtPhone.getText().toString());
        feedback.setContent(edtContent.getText().toString());
        HttpUtils.with(FeedbackActivity.this)
                .doJsonPost()
                .setJson(gson.toJson(feedback))
                .url(HttpApiConstant.URL_FEEDBACK_ADD)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult httpResult) {
                        super.serviceSuccessResult(httpResult);
                        ToastUtils.showToast("发布成功");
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
     * Called by the base class to get the adapter it stores in baseQuickAdapter.
     */
    @Override
    public PictureAdapter createAdapter() {
        return new PictureAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_feedback;
    }
}
