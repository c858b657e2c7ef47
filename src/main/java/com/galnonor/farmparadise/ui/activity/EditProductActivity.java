/*
 * Prefills the inherited add-product form with a commodity handed over in the launching intent so
 * it can be edited. initData takes the Commodity from the "obj" extra and sets productId. It then
 * runs the parent setup and copies the text fields. Finally it fires two asynchronous loads: the
 * commodity's attachments, which restore the detail image and video slots, and the type list,
 * which selects the commodity's current type. initAdapterDatas rebuilds the picture grid from the
 * advertising image string, so commodity has to be assigned before anything calls it.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.CommodityRes;
import com.galnonor.farmparadise.service.entity.CommodityResListEntity;
import com.galnonor.farmparadise.service.entity.CommodityType;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.PictureAddEntity;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.PictureNormalEntity;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑发布的商品
 */
public class EditProductActivity extends AddProductActivity {

    /**
     * Commodity being edited, read by both initData and initAdapterDatas; it is set only from the
     * launching intent.
     */
    Commodity commodity;

    @Override
    public void initData() {
        //如果是编辑时，需要先获取到原数据
        commodity = (Commodity) getIntent().getSerializableExtra("obj");
        // commodity and productId are assigned before super.initData() so that any parent step
        // reading them, including initAdapterDatas here, sees the edited product. The intent must
        // carry a Commodity under "obj", since a null extra makes getId() throw.
        productId = commodity.getId();
        super.initData();

        edtGroupCount.setText(commodity.getSpellGroupNumber());
        edtName.setText(commodity.getName());
        edtGroupPrice.setText(StringUtils.numberFormat(commodity.getSpellGroupPrice()));
        edtSinglePrice.setText(StringUtils.numberFormat(commodity.getOriAmount()));
        edtCount.setText(commodity.getQuantity());
        edtSpecification.setText(commodity.getSpecification());
        //请求商品附件
        String json = new HttpJsonBuilder.Builder().addEqual("commodityId", "" + commodity.getId()).build().toJson();
        // The attachment request is filtered by commodityId equal to the edited product's id.
        // Results arrive on the callback after initData has already returned.
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_COMMODITY_RES_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<CommodityResListEntity>() {
                    @Override
                    public void serviceSuccessResult(CommodityResListEntity result) {
                        // Each matching item replaces its whole list with a single entry, so when
                        // several items share a type, the last one in the response is the one that
                        // stays selected.
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            List<CommodityRes> data = result.getData();
                            for (CommodityRes item : data) {
                                // resType 0 fills the detail-image slot and 2 fills the video
                                // slot; any other value is skipped. Both slots show a frame taken
                                // from the item's content path by loadVideoFrame.
                                switch (item.getResType()) {
                                    case 0:
                                        selectedDetailList = new ArrayList<>();
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(item.getContent());
                                        selectedDetailList.add(localMedia);
                                        imgDetailAdd.setVisibility(View.GONE);
                                        imgDetailDelete.setVisibility(View.VISIBLE);
                                        imgDetail.setVisibility(View.VISIBLE);
                                        GlideUtils.loadVideoFrame(EditProductActivity.this,
                                                item.getContent(), imgDetail);
                                        break;
                                    case 2:
                                        selectedVideoList = new ArrayList<>();
                                        localMedia = new LocalMedia();
                                        localMedia.setPath(item.getContent());
                                        selectedVideoList.add(localMedia);
                                        flHasVideo.setVisibility(View.VISIBLE);
                                        flNoVideo.setVisibility(View.GONE);
                                        GlideUtils.loadVideoFrame(EditProductActivity.this,
                                                item.getContent(), imgVideo);
                                        break;
                                }
                            }
                        }
                    }

                    // A failed attachment request leaves both slots as the parent setup left them.
                    @Override
                    public void serviceFailedResult(CommodityResListEntity result) {

                    }
                });

        //加载商品分类列表
        ProductRequestManager.with().loadProductTypeList(this,
                new ProductRequestManager.OnProductTypeList() {
                    @Override
                    public void onProductTypeList(List<CommodityType> commodityTypes) {
                        // A null or empty type list leaves commodityTypes unchanged and only shows
                        // a toast.
                        if (commodityTypes != null && !commodityTypes.isEmpty()) {
                            EditProductActivity.this.commodityTypes = commodityTypes;
                            // The lookup builds a probe CommodityType carrying only the
                            // commodity's type id. List.indexOf compares with equals, so a match
                            // depends on CommodityType.equals accepting that probe. Without a
                            // match the type label stays unset.
                            CommodityType type = new CommodityType();
                            type.setId(commodity.getCommodityTypeId());
                            if (EditProductActivity.this.commodityTypes.indexOf(type) != -1) {
                                //说明找到了商品类别
                                checkedItem = EditProductActivity.this.commodityTypes.get(
                                        EditProductActivity.this.commodityTypes.indexOf(type));
                                tvProductType.setText(checkedItem.getAdapterItemName());
                            }
                        } else {
                            //获取不到商品列表数据
                            ToastUtils.showToast("无法获取商品类型列表");
                        }
                    }
                });
    }

    /**
     * Every path in advertisingImg becomes a LocalMedia in selectedProductList and a
     * PictureNormalEntity tile. An add tile is appended while there are fewer than 9 pictures: 3
     * paths give 4 tiles ending with the add tile, while 9 paths give 9 tiles and no add tile. A
     * null list leaves the adapter untouched and selectedProductList empty.
     */
    @Override
    protected void initAdapterDatas() {
        String advertisingImg = commodity.getAdvertisingImg();
        List<String> list = StringUtils.stringToList(advertisingImg);
        selectedProductList = new ArrayList<>();
        List<PictureBaseEntity> pictureBaseEntities = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(s);
                selectedProductList.add(localMedia);
                PictureBaseEntity entity = new PictureNormalEntity();
                entity.setLocalMedia(localMedia);
                pictureBaseEntities.add(entity);
            }
            if (pictureBaseEntities.size() < 9) {
                pictureBaseEntities.add(new PictureAddEntity());
            }
            baseQuickAdapter.setNewInstance(pictureBaseEntities);
        }
    }
}
