/*
 * Lets a shop user build a commodity listing, either a new one or an update, from text fields, a
 * type chosen in a dialog, up to nine main pictures, one optional video and one detail image, and
 * then submit it through a chain of network calls. Pickers return their choices in
 * onActivityResult, which fills the selected* lists and refreshes the picture grid or the video
 * and detail containers. The submit button checks every required input, then starts a strictly
 * sequential chain in which each success callback calls the next step: uploadProducts,
 * uploadVideo, uploadDetails, create or update the commodity, deleteResData, addResVideoData,
 * addResImageData. The chain ends by posting an update event and finishing the activity. Any
 * failure closes the loading dialog and stops the chain at that step.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.AdapterItem;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.CommodityRes;
import com.galnonor.farmparadise.service.entity.CommodityType;
import com.galnonor.farmparadise.service.entity.DgLocalMedia;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.PictureAddEntity;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.PictureNormalEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.ui.adapter.PictureAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.RxPermissionsUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid is the list module inherited from BaseListModuleActivity, driven by a
 * PictureAdapter that mixes normal picture tiles with a trailing add tile; selectedProductList is
 * kept in the same order as those picture tiles so that adapter positions can be used as list
 * indexes.
 */
public class AddProductActivity extends BaseListModuleActivity<PictureAdapter> {

    // 商品标题
    @BindView(R.id.edt_name)
    EditText edtName;
    // 单人价
    @BindView(R.id.edt_single_price)
    EditText edtSinglePrice;

    // 团队价格
    @BindView(R.id.edt_group_price)
    EditText edtGroupPrice;

    // 拼团单人数
    @BindView(R.id.edt_group_count)
    EditText edtGroupCount;

    // 商品类型
    @BindView(R.id.tv_product_type)
    TextView tvProductType;

    // 库存
    @BindView(R.id.edt_count)
    EditText edtCount;
    // 商品规格
    @BindView(R.id.edt_specification)
    EditText edtSpecification;

    // 标题
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    // 未有视频时的容器
    @BindView(R.id.fl_no_video)
    FrameLayout flNoVideo;

    // 有视频的容器
    @BindView(R.id.fl_has_video)
    FrameLayout flHasVideo;

    // 视频封面
    @BindView(R.id.img_video)
    ImageView imgVideo;

    // 详情添加按钮
    @BindView(R.id.img_detail_add)
    ImageView imgDetailAdd;

    // 详情视频的封面
    @BindView(R.id.img_detail)
    ImageView imgDetail;

    // 详情删除按钮
    @BindView(R.id.img_detail_delete)
    ImageView imgDetailDelete;

    // 要选择的文件地址请求图片类型
    private static final int REQUEST_PRODUCTS = 1;
    // 要选择的视频地址
    private static final int REQUEST_VIDEO = 2;
    // 要选择的详情地址
    private static final int REQUEST_DETAIL = 3;
    // 选中的商品图片
    protected ArrayList<LocalMedia> selectedProductList;
    // 选中的视频
    protected ArrayList<LocalMedia> selectedVideoList;
    // 选中的详情
    protected ArrayList<LocalMedia> selectedDetailList;
    // 商品类型列表
    protected List<CommodityType> commodityTypes;
    /**
     * Commodity type chosen in the dialog from showAdapterDialog; it stays null until the user
     * picks one, submission is refused while it is null, and its adapter item id becomes the
     * commodity type id.
     */
    protected AdapterItem checkedItem;

    /**
     * A value above 0 sends the submission to the update URL with this id and makes the final
     * toast the edit message; at the default 0 the commodity is created and the id returned by the
     * server is used for the resource calls.
     */
    long productId;


    /**
     * Seeds the grid with only the add tile, so an empty form shows a single tappable cell that
     * opens the image picker through onItemClick.
     */
    protected void initAdapterDatas() {
        List<PictureBaseEntity> datas = new ArrayList<>();
        PictureAddEntity pictureAddEntity = new PictureAddEntity();
        datas.add(pictureAddEntity);

        // Registers the delete icon on each picture tile so that taps on it reach onItemChildClick
        // instead of onItemClick.
        baseQuickAdapter.addChildClickViewIds(R.id.img_delete);
        baseQuickAdapter.setNewInstance(datas);
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("新建商品");
        initAdapterDatas();
        baseQuickAdapter.addChildClickViewIds(R.id.img_delete);
        // Drops the item decoration at index 0 before adding the four-column spacing decoration,
        // so the grid spacing is not stacked on top of the earlier one.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 20, 30));
        // Four columns match the span count given to GridSpaceItemDecoration; for example, three
        // pictures plus the add tile fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // 1 为普通图片条目
        if (adapter.getItemViewType(position) == PictureBaseEntity.VIEW_PICTURE) {
            Bundle bundle = new Bundle();
            ArrayList<String> urls = new ArrayList<>();
            for (LocalMedia medi : selectedProductList) {
                urls.add(medi.getPath());
            }
            bundle.putStringArrayList("urls", urls);
            // Using the adapter position as the start index works because picture tiles always
            // come before the single add tile, so position n is also entry n of
            // selectedProductList.
            bundle.putInt("index", position);
            ActivityUtils.switchTo(this, BigImagesActivity.class, bundle);
        } else {
            // 2 为添加按钮条目; the picker keeps the current pictures and returns the whole selection
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(9)
                    .setImageEngine(GlideEngine.createGlideEngine()).setSelectedData(selectedProductList).forResult(REQUEST_PRODUCTS);
        }
    }

    // 商品图片地址
    private List<String> productUrls;
    // 上传视频地址
    private List<String> videoUrls;
    // 上传详情地址
    private List<String> detailUrls;

    /**
     * 上传商品图片
     */
    private void uploadProducts() {
        // Starts the submission chain; productUrls is rebuilt on every run so that a retry after a
        // failure does not keep URLs from the previous attempt.
        productUrls = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (LocalMedia selectedImage : selectedProductList) {
            // Paths that already start with "http" are remote and go straight into the URL list;
            // only local paths are turned into files to upload.
            if (!selectedImage.getPath().startsWith("http")) {
                files.add(new File(selectedImage.getPath()));
            } else {
                productUrls.add(selectedImage.getPath());
            }
        }
        // Uploaded URLs are appended after the remote ones, so order can differ from the grid: a
        // selection [local1, http2] gives [http2, uploaded1], and http2 then becomes the icon.
        HttpFileUploadManager.getInstance().fileUpload(this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResult) {
                if (uploadResult.getData() != null && !uploadResult.getData().isEmpty()) {
                    productUrls.addAll(uploadResult.getData());
                }
                // The video step starts only after the picture upload succeeds, because the
                // commodity is built later from all three URL lists.
                uploadVideo();
            }

            @Override
            public void onFailed() {
                // On failure the chain stops here; only the loading dialog is closed and the form
                // keeps its content, so the user can press the button again.
                closeLoading();
            }
        });
    }

    /**
     * 上传视频
     */
    private void uploadVideo() {
        videoUrls = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // With no video chosen, no upload is made and videoUrls stays empty, which later makes
        // addResVideoData skip the video resource.
        if (selectedVideoList == null || selectedVideoList.isEmpty()) {
            uploadDetails();
        } else {
            for (LocalMedia selectedImage : selectedVideoList) {
                if (!selectedImage.getPath().startsWith("http")) {
                    files.add(new File(selectedImage.getPath()));
                } else {
                    videoUrls.add(selectedImage.getPath());
                }
            }
            // Video files use upload type argument 1, while both picture steps pass 0.
            HttpFileUploadManager.getInstance().fileUpload(this, 1, files, new HttpFileUploadManager.MultiFileUploadCallback() {
                @Override
                public void onSuccess(UploadResultEntity uploadResult) {
                    if (uploadResult.getData() != null && !uploadResult.getData().isEmpty()) {
                        videoUrls.addAll(uploadResult.getData());
                    }
                    uploadDetails();
                }

                @Override
                public void onFailed() {
                    closeLoading();
                }
            });
        }
    }

    /**
     * 上传详情
     */
    private void uploadDetails() {
        // Detail upload runs last; selectedDetailList was checked as non-empty before the chain
        // started, so the loop always has at least one entry.
        detailUrls = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (LocalMedia selectedImage : selectedDetailList) {
            if (!selectedImage.getPath().startsWith("http")) {
                files.add(new File(selectedImage.getPath()));
            } else {
                detailUrls.add(selectedImage.getPath());
            }
        }
        HttpFileUploadManager.getInstance().fileUpload(this, 0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
            @Override
            public void onSuccess(UploadResultEntity uploadResult) {
                if (uploadResult.getData() != null && !uploadResult.getData().isEmpty()) {
                    detailUrls.addAll(uploadResult.getData());
                }

                // The commodity is built only inside this success callback, once productUrls,
                // videoUrls and detailUrls are all filled; the field texts are read at this
                // moment, not at the time of validation.
                Commodity commodity = new Commodity();
                commodity.setName(edtName.getText().toString());
                commodity.setTitleName(edtName.getText().toString());
                commodity.setSpellGroupNumber(edtGroupCount.getText().toString());
                commodity.setSpellGroupPrice(edtGroupPrice.getText().toString());
                commodity.setTradeType(0);
                commodity.setSpecification(edtSpecification.getText().toString());
                commodity.setQuantity(edtCount.getText().toString());
                commodity.setOriAmount(edtSinglePrice.getText().toString());
                // All main picture URLs are stored as a single comma-joined string, for example
                // [a, b] becomes "a,b", and the first of them also serves as the icon.
                commodity.setAdvertisingImg(StringUtils.listToString(productUrls, ","));
                commodity.setIconUrl(productUrls.get(0));
                commodity.setCommodityTypeId(checkedItem.getAdapterItemId());
                commodity.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                commodity.setShopId(LoginUserManager.getInstance().getShop().getId());
                // A village is optional for the logged-in user; when there is none, villageId is
                // simply not set, whereas the user and shop ids are always read.
                if (LoginUserManager.getInstance().getVillage() != null) {
                    commodity.setVillageId(LoginUserManager.getInstance().getVillage().getId());
                }
                // Edit mode posts to the update URL with the existing id and goes on with that
                // same id; create mode posts to the add URL and goes on with the id from the
                // response.
                if (productId > 0L) {
                    commodity.setId(productId);
                    HttpUtils.with(AddProductActivity.this)
                            .doJsonPost()
                            .setJson(new Gson().toJson(commodity))
                            .url(HttpApiConstant.URL_COMMODITY_UPDATE)
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult result) {
                                    deleteResData(productId);
                                }

                                @Override
                                public void serviceFailedResult(HttpResult result) {
                                    super.serviceFailedResult(result);
                                    closeLoading();
                                }
                            });
                } else {
                    HttpUtils.with(AddProductActivity.this)
                            .doJsonPost()
                            .setJson(new Gson().toJson(commodity))
                            .url(HttpApiConstant.URL_COMMODITY_ADD)
                            .enqueue(new CommonHttpCallback<HttpResultForId>() {
                                @Override
                                public void serviceSuccessResult(HttpResultForId result) {
                                    // The id of the newly created commodity comes only from the
                                    // add response, so all the resource calls that follow are tied
                                    // to it.
                                    deleteResData(result.getData().getId());
                                }

                                @Override
                                public void serviceFailedResult(HttpResultForId result) {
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
     * Clears every stored resource of the commodity before the new video and detail entries are
     * added, so that repeated edits do not pile up old resources; the id travels to the callbacks
     * as the extra value.
     */
    private void deleteResData(long productId) {
        // 先删除商品资源库的所有数据后再提交要添加的视频及详情的地址
        HttpUtils.with(this)
                .doPost()
                .addParam("commodityId", productId)
                .url(HttpApiConstant.URL_COMMODITY_NEW_RES_DELETE)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Long>(productId) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, Long extra) {
                        addResVideoData(extra);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result, Long extra) {
                        // 返回码为 60001 时仍继续提交资源
                        if (result != null && "60001".equals(result.getCode())) {
                            addResVideoData(extra);
                        } else {
                            // Any failure other than the code that is let through ends the chain
                            // with the base class error handling and closes the loading dialog.
                            super.serviceFailedResult(result);
                            closeLoading();
                        }
                    }
                });
    }

    /**
     * Adds the video resource if there is one, then goes on to the detail image; without a video
     * it goes straight to addResImageData with the same id.
     */
    private void addResVideoData(long productId) {
        // 提交要添加的视频或图片的地址
        if (videoUrls == null || videoUrls.isEmpty()) {
            addResImageData(productId);
        } else {
            CommodityRes commodityRes = new CommodityRes();
            commodityRes.setCommodityId(productId);
            // Only the first video URL is stored, with resource type 2; the picker for the video
            // allows one item anyway.
            commodityRes.setContent(videoUrls.get(0));
            commodityRes.setResType(2);
            HttpUtils.with(this)
                    .doJsonPost()
                    .setJson(new Gson().toJson(commodityRes))
                    .url(HttpApiConstant.URL_COMMODITY_RES_ADD)
                    .enqueue(new CommonHttpExtraCallback<HttpResult, Long>(productId) {
                        @Override
                        public void serviceSuccessResult(HttpResult result, Long extra) {
                            addResImageData(extra);
                        }

                        @Override
                        public void serviceFailedResult(HttpResult result) {
                            super.serviceFailedResult(result);
                            closeLoading();
                        }
                    });
        }
    }

    /**
     * Final step of the chain: stores the detail image as a resource, then ends the screen.
     */
    private void addResImageData(long productId) {
        CommodityRes commodityRes = new CommodityRes();
        commodityRes.setCommodityId(productId);
        // Only the first detail URL is used, with resource type 0; detailUrls holds at least one
        // entry, since a detail image is required before submission.
        commodityRes.setContent(detailUrls.get(0));
        commodityRes.setResType(0);
        HttpUtils.with(AddProductActivity.this)
                .doJsonPost()
                .setJson(new Gson().toJson(commodityRes))
                .url(HttpApiConstant.URL_COMMODITY_RES_ADD)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Long>(productId) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, Long extra) {
                        // Reads the field rather than the parameter, because the parameter is
                        // always a real id, while the field tells editing (above 0) apart from
                        // creating.
                        if (AddProductActivity.this.productId > 0) {
                            ToastUtils.showToast("修改成功");
                        } else {
                            ToastUtils.showToast("添加成功");
                        }
                        // Other screens are told about the change through this event tag before
                        // the activity closes; no loading close is needed here because finish ends
                        // the screen.
                        EventTagUtils.post("update_product_success");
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
     * One handler covers all the clickable views in the form; the picker branches only launch
     * pickers, and their results arrive later in onActivityResult.
     */
    @OnClick({R.id.btn_next, R.id.fl_no_video, R.id.fl_has_video, R.id.img_video, R.id.img_delete,
            R.id.img_detail_add, R.id.img_detail, R.id.img_detail_delete, R.id.ll_product_type, R.id.tv_product_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_no_video:
                // The video picker allows a single item and is not given the previous selection,
                // so a new pick fully replaces the old video.
                PictureSelector.create(this).openGallery(SelectMimeType.ofVideo()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).forResult(REQUEST_VIDEO);
                break;
            case R.id.img_detail_add:
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).forResult(REQUEST_DETAIL);
                break;
            case R.id.fl_has_video:
            case R.id.img_video:
                // The preview opens only when a video is stored, so a tap on an empty container
                // does nothing.
                if (selectedVideoList != null && !selectedVideoList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("urls", selectedVideoList.get(0).getPath());
                    ActivityUtils.switchTo(this, VideoActivity.class, bundle);
                }
                break;
            case R.id.img_detail:
                if (selectedDetailList == null || selectedDetailList.isEmpty()) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                for (LocalMedia medi : selectedDetailList) {
                    urls.add(medi.getPath());
                }
                bundle1.putStringArrayList("urls", urls);
                bundle1.putInt("index", 0);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle1);
                break;
            case R.id.img_detail_delete:
                // The list may still be null if no detail image was ever picked; the views are
                // reset back to the add state in either case.
                if (selectedDetailList != null) {
                    selectedDetailList.clear();
                }
                imgDetailAdd.setVisibility(View.VISIBLE);
                imgDetailDelete.setVisibility(View.GONE);
                imgDetail.setVisibility(View.GONE);
                break;
            case R.id.img_delete:
                // Clears the video choice, so uploadVideo later sees an empty list and skips the
                // video upload and the video resource.
                if (selectedVideoList != null) {
                    selectedVideoList.clear();
                }
                flHasVideo.setVisibility(View.GONE);
                flNoVideo.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next:
                // Checks run in a fixed order and stop at the first one that fails, each with its
                // own toast; nothing is uploaded until all of them pass, including a main picture
                // and a detail image.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    ToastUtils.showToast("商品标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtSinglePrice.getText().toString())) {
                    ToastUtils.showToast("单人价不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtGroupPrice.getText().toString())) {
                    ToastUtils.showToast("拼团价不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtGroupCount.getText().toString())) {
                    ToastUtils.showToast("拼团人数不能为空");
                    return;
                }
                if (checkedItem == null) {
                    ToastUtils.showToast("商品类型不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtCount.getText().toString())) {
                    ToastUtils.showToast("商品库存不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edtSpecification.getText().toString())) {
                    ToastUtils.showToast("商品规格不能为空");
                    return;
                }
                if (selectedProductList == null || selectedProductList.isEmpty()) {
                    ToastUtils.showToast("主图不能为空");
                    return;
                }
                if (selectedDetailList == null || selectedDetailList.isEmpty()) {
                    ToastUtils.showToast("详情不能为空");
                    return;
                }
                // 取消原有的网络请求
                HttpUtils.cancelTag(this);
                // Loading is shown once the permission is granted. Uploads start only from
                // granted().
                RxPermissionsUtils.requestWriteReadFile(this, new RxPermissionsUtils.PermissionCallback() {
                    @Override
                    public void granted() {
                        // The loading dialog is shown before the first upload and is closed only
                        // by a failure step, since a successful chain ends with finish.
                        showLoading();
                        uploadProducts();
                    }
                });
                break;
            case R.id.tv_product_type:
            case R.id.ll_product_type:
                // The type list is fetched lazily on the first tap and then cached; later taps
                // reuse it without a network call.
                if (commodityTypes == null) {
                    ProductRequestManager.with().loadProductTypeList(this, new ProductRequestManager.OnProductTypeList() {
                        @Override
                        public void onProductTypeList(List<CommodityType> listItems) {
                            // A null or empty reply leaves commodityTypes null, so the next tap
                            // asks the server again instead of showing an empty dialog.
                            if (listItems == null || listItems.isEmpty()) {
                                ToastUtils.showToast("无法获取商品类型列表");
                            } else {
                                commodityTypes = listItems;
                                showAdapterDialog();
                            }
                        }
                    });
                } else {
                    showAdapterDialog();
                }
                break;
        }
    }

    private void showAdapterDialog() {
        // 构造要显示的结合对象
        List<AdapterItem> results = new ArrayList<>();
        // CommodityType items are used as AdapterItem entries in the dialog; copying them into a
        // new list gives the dialog the element type it expects.
        results.addAll(commodityTypes);
        // The current selection is passed in so the dialog can show it as checked; the callback
        // updates both the stored item and the visible label.
        DialogUtils.showSingleAdaperDialog(this, results, checkedItem, new DialogUtils.OnAdapterItemCheckListener() {
            @Override
            public void onCheckItem(AdapterItem item) {
                checkedItem = item;
                tvProductType.setText(item.getAdapterItemName());
            }
        });
    }

    @Override
    public PictureAdapter createAdapter() {
        return new PictureAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed picks are handled; a cancelled picker leaves the earlier selection and
        // the views as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PRODUCTS:// 将获取到的图片路径添加到适配器中即可
                    // The picker returns the full selection, since it was started with the current
                    // list, so the stored list is replaced rather than merged.
                    List<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
                    if (selectedProductList == null) {
                        selectedProductList = new ArrayList<>();
                    }
                    selectedProductList.clear();
                    selectedProductList.addAll(medias);
                    List<DgLocalMedia> results = new ArrayList<>();
                    List<DgLocalMedia> temps = new ArrayList<>();
                    List<PictureBaseEntity> pictureEntities = new ArrayList<>();
                    for (LocalMedia image : medias) {
                        results.add(new DgLocalMedia(image));
                    }
                    for (LocalMedia image : selectedProductList) {
                        temps.add(new DgLocalMedia(image));
                    }
                    // Both wrapper lists are built from the same media, because
                    // selectedProductList now holds exactly medias; the remove-then-append step
                    // leaves the returned entries at the end of temps, in the picker's order.
                    temps.removeAll(results);
                    temps.addAll(results);
                    for (DgLocalMedia image : temps) {
                        PictureBaseEntity pictureNormalEntity = new PictureNormalEntity();
                        pictureNormalEntity.setLocalMedia(image.getLocalMedia());
                        pictureEntities.add(pictureNormalEntity);
                    }
                    // The add tile is shown only while fewer than nine pictures are chosen: nine
                    // pictures give nine tiles, while eight give eight tiles plus the add tile.
                    if (pictureEntities.size() < 9) {
                        pictureEntities.add(new PictureAddEntity());
                    }
                    baseQuickAdapter.setNewInstance(pictureEntities);
                    break;
                case REQUEST_VIDEO:
                    List<LocalMedia> selectVideoList = PictureSelector.obtainSelectorList(data);
                    if (selectedVideoList == null) {
                        selectedVideoList = new ArrayList<>();
                    }
                    // Replaces any earlier video with the new pick and switches the containers so
                    // that the cover and the delete control are shown.
                    selectedVideoList.clear();
                    selectedVideoList.addAll(selectVideoList);
                    flHasVideo.setVisibility(View.VISIBLE);
                    flNoVideo.setVisibility(View.GONE);
                    // The cover is drawn from a frame of the first, and only, picked video.
                    GlideUtils.loadVideoFrame(this, selectVideoList.get(0).getPath(), imgVideo);
                    break;
                case REQUEST_DETAIL:
                    List<LocalMedia> selectDetailList = PictureSelector.obtainSelectorList(data);
                    if (selectedDetailList == null) {
                        selectedDetailList = new ArrayList<>();
                    }
                    selectedDetailList.clear();
                    selectedDetailList.addAll(selectDetailList);
                    imgDetailAdd.setVisibility(View.GONE);
                    imgDetailDelete.setVisibility(View.VISIBLE);
                    imgDetail.setVisibility(View.VISIBLE);
                    // The detail preview is loaded through the same frame loader from the first
                    // picked path, after the add button has been swapped for the preview and
                    // delete views.
                    GlideUtils.loadVideoFrame(this, selectDetailList.get(0).getPath(), imgDetail);
                    break;
            }
        }
    }

    /**
     * Deleting a picture removes it from both the adapter data and selectedProductList at the same
     * position, which keeps the two lists aligned for the later previews and uploads.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        baseQuickAdapter.getData().remove(position);
        baseQuickAdapter.notifyItemRemoved(position);
        selectedProductList.remove(position);
        // 2 为添加按钮条目
        if (baseQuickAdapter.getData().isEmpty() || baseQuickAdapter.getData().get(baseQuickAdapter.getData().size() - 1).getItemType() != PictureBaseEntity.VIEW_ADD) {
            // When the last tile is not the add tile, for example after deleting one of nine
            // pictures, an add tile is appended again so the user can pick more.
            PictureAddEntity pictureAddEntity = new PictureAddEntity();
            baseQuickAdapter.getData().add(pictureAddEntity);
            baseQuickAdapter.notifyItemInserted(baseQuickAdapter.getData().size() - 1);
        }
    }
}
