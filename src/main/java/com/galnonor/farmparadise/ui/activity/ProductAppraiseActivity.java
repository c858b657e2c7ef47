/*
 * Lets the user review the product of one order by choosing good, middle or bad, typing text and
 * attaching up to nine pictures. initData reads the Order passed in, sets up a four-column picture
 * grid holding only an add tile, and asks a shared commodity loader for the product's icon and
 * name. Picked pictures are kept in selectedList and shown as grid items ahead of the add tile,
 * and delete and preview rely on grid positions matching selectedList indexes. Submitting posts an
 * Evaluate as JSON, uploading the pictures first when there are any. On success it broadcasts
 * appraise_success and closes.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.DgLocalMedia;
import com.galnonor.farmparadise.service.entity.Evaluate;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.PictureAddEntity;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.PictureNormalEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.service.manager.ProductRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.PictureAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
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

/**
 * 评价
 */
public class ProductAppraiseActivity extends BaseListModuleActivity<PictureAdapter> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.tv_order)
    TextView tvOrder;

    @BindView(R.id.img_res)
    ImageView imgRes;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.img_good)
    ImageView imgGood;

    @BindView(R.id.img_middle)
    ImageView imgMiddle;

    @BindView(R.id.img_bad)
    ImageView imgBad;

    @BindView(R.id.edt_content)
    EditText edtContent;

    /**
     * Pictures picked so far, in grid order; it stays null until the first pick returns, which is
     * why the submit check tests for null as well as empty.
     */
    private ArrayList<LocalMedia> selectedList;


    /**
     * The order arrives as the obj extra and is used without a null check, so the caller must
     * supply it.
     */
    private Order order;

    /**
     * The currently checked rating image, written by checkId and read by getLevel.
     */
    private ImageView checked;

    /**
     * The three rating images in good, middle, bad order, filled in initData and walked by checkId
     * and getLevel.
     */
    private List<ImageView> imgs = new ArrayList<>();


    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("评价");
        order = (Order) getIntent().getSerializableExtra("obj");
        List<PictureBaseEntity> entities = new ArrayList<>();
        // The grid starts with a single add tile and no pictures.
        entities.add(new PictureAddEntity());
        // Sends taps on an item's delete icon to onItemChildClick instead of onItemClick.
        baseQuickAdapter.addChildClickViewIds(R.id.img_delete);
        baseQuickAdapter.setNewInstance(entities);
        // The decoration at index 0 is removed before the grid spacing for the four columns set
        // next is added.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 20, 30));
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                4));
        recyclerView.setAdapter(baseQuickAdapter);

        imgs.add(imgGood);
        imgs.add(imgMiddle);
        imgs.add(imgBad);


        // The listener is registered, then the commodity id is queued and the request started;
        // onLoadSuccess reads the result back by the same id, and onDestroy unregisters it.
        ProductRequestInstanceManager.getInstance().register(onLoadDataListener);
        ProductRequestInstanceManager.getInstance().addId(order.getCommodityId());
        ProductRequestInstanceManager.getInstance().request(this);
        tvOrder.setText(String.format("订单号：%s", order.getOrderNo()));
        // Starts with good checked; checkId matches this container id against each rating image's
        // parent.
        checkId(R.id.ll_good);
    }

    /**
     * If the loader has no commodity for this id, the product image and name stay as laid out.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            Commodity commodity = ProductRequestInstanceManager.getInstance().getData(order.getCommodityId());
            if (null != commodity) {
                GlideUtils.loadMedium(ProductAppraiseActivity.this, commodity.getIconUrl(), imgRes);
                tvName.setText(commodity.getName());
            }
        }
    };





    @OnClick({R.id.btn_next, R.id.ll_good, R.id.ll_middle, R.id.ll_bad})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // With no pictures the review is posted at once; otherwise the pictures are
                // uploaded first and their result is added to the review.
                if (null == selectedList || selectedList.isEmpty()) {
                    send();
                } else {
                    upload();
                }
                break;
            case R.id.ll_good:
            case R.id.ll_middle:
            case R.id.ll_bad:
                checkId(v.getId());
                break;

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // item type 1: a selected picture
        if (adapter.getItemViewType(position) == PictureBaseEntity.VIEW_PICTURE) {
            Bundle bundle = new Bundle();
            ArrayList<String> urls = new ArrayList<>();
            // Opens the viewer on all selected paths, at the clicked position.
            for (LocalMedia media : selectedList) {
                urls.add(media.getPath());
            }
            bundle.putStringArrayList("urls", urls);
            // The grid position works as an index into urls because pictures fill the grid from
            // position 0 in selectedList order, with the add tile last.
            bundle.putInt("index", position);
            ActivityUtils.switchTo(this, BigImagesActivity.class,
                    bundle);
        } else {
            // item type 2: the "add picture" entry opens the picker; the pick returns with request code 188
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(9)
                    .setImageEngine(GlideEngine.createGlideEngine()).setSelectedData(selectedList).forResult(PictureConfig.CHOOSE_REQUEST);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The same index is removed from the grid data and from selectedList so the two stay
        // aligned.
        baseQuickAdapter.getData().remove(position);
        baseQuickAdapter.notifyItemRemoved(position);

        selectedList.remove(position);
        // item type 2: the "add picture" entry
        if (baseQuickAdapter.getData().isEmpty() ||
                baseQuickAdapter.getData().get(baseQuickAdapter.getData().size() - 1).getItemType()
                        != PictureBaseEntity.VIEW_ADD) {
            // A full grid holds nine pictures and no add tile, so deleting one leaves a picture
            // last and an add tile is appended; if the add tile is already last, nothing is added.
            PictureBaseEntity entity = new PictureAddEntity();
            baseQuickAdapter.getData().add(entity);
            baseQuickAdapter.notifyItemInserted(baseQuickAdapter.getData().size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both the selection and the grid unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {

                List<LocalMedia> medias = PictureSelector.obtainSelectorList(data);
                if (null == selectedList) {
                    selectedList = new ArrayList<>();
                }
                // The picker starts from the current selection and returns it whole, so the pick
                // replaces the selection.
                selectedList.clear();
                selectedList.addAll(medias);


                // Grid items come from medias2, which holds selectedList's entries minus any equal
                // to a picked one, followed by the picked ones.
                List<DgLocalMedia> medias1 = new ArrayList<>();
                List<DgLocalMedia> medias2 = new ArrayList<>();
                for (LocalMedia media : medias) {
                    medias1.add(new DgLocalMedia(media));
                }
                for (LocalMedia media : selectedList) {
                    medias2.add(new DgLocalMedia(media));
                }
                medias2.removeAll(medias1);
                medias2.addAll(medias1);
                List<PictureBaseEntity> picList = new ArrayList<>();
                for (DgLocalMedia localMedia : medias2) {
                    PictureBaseEntity entity = new PictureNormalEntity();
                    entity.setLocalMedia(localMedia.getLocalMedia());
                    picList.add(entity);
                }
                // Nine pictures reach the picker's limit, so the add tile is left off; three
                // picks, for example, give three pictures plus the add tile.
                if (picList.size() < 9) {
                    picList.add(new PictureAddEntity());
                }
                // Replaces the whole grid content with the rebuilt list.
                baseQuickAdapter.setNewInstance(picList);

            }

        }
    }

    private void send() {
        // Empty text blocks submission on both the text-only path and the picture path.
        if(TextUtils.isEmpty(edtContent.getText().toString())){
            ToastUtils.showToast("内容不能为空");
            return;
        }
        HttpUtils.cancelTag(this);
        showLoading();
        // A review without pictures is sent with type 0 and weight 0, and its direction comes from
        // the checked rating.
        Evaluate evaluate = new Evaluate();
        evaluate.setOrderId(order.getId());
        evaluate.setDirection(getLevel());
        evaluate.setTargetId(order.getCommodityId());
        evaluate.setWeight(0);
        evaluate.setContent(edtContent.getText().toString());
        evaluate.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
        evaluate.setType(0);

        HttpUtils.with(this).doJsonPost()
                .url(HttpApiConstant.URL_EVALUATE_NEW_ADD)
                .setJson(new Gson().toJson(evaluate))
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        // Broadcasts the appraise_success tag, then hides the loading view and
                        // closes this screen.
                        EventTagUtils.post("appraise_success");
                        ToastUtils.showToast("评价成功");
                        closeLoading();
                        finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        // On failure the screen stays open with its input, so the user can submit
                        // again.
                        ToastUtils.showToast("发布失败");
                        closeLoading();
                    }
                });
    }


    private void upload() {
        if(TextUtils.isEmpty(edtContent.getText().toString())){
            ToastUtils.showToast("内容不能为空");
            return;
        }
        showLoading();
        // Files are built from each picked picture's local path; the review is posted only after
        // the upload succeeds.
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : selectedList) {
            files.add(new File(localMedia.getPath()));
        }
        HttpFileUploadManager.getInstance().fileUpload(this,
                0, files, new HttpFileUploadManager.MultiFileUploadCallback() {
                    @Override
                    public void onSuccess(UploadResultEntity entity) {
                        Evaluate evaluate = new Evaluate();
                        evaluate.setOrderId(order.getId());
                        evaluate.setTargetId(order.getCommodityId());
                        evaluate.setDirection(getLevel());
                        evaluate.setWeight(0);
                        List<String> data = entity.getData();
                        if (null != data) {
                            // The upload result strings are joined with commas into the review's
                            // addition; with no data, addition is left unset.
                            evaluate.setAddition(StringUtils.listToString(data, ","));
                        }
                        evaluate.setContent(edtContent.getText().toString());
                        evaluate.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                        // Type 5 is sent here, while the text-only path in send uses type 0.
                        evaluate.setType(5);
                        HttpUtils.with(ProductAppraiseActivity.this).doJsonPost()
                                .url(HttpApiConstant.URL_EVALUATE_NEW_ADD)
                                .setJson(new Gson().toJson(evaluate))
                                .enqueue(new CommonHttpCallback<HttpResult>() {
                                    @Override
                                    public void serviceSuccessResult(HttpResult result) {
                                        ToastUtils.showToast("评价成功");
                                        EventTagUtils.post("appraise_success");
                                        closeLoading();
                                        finish();
                                    }

                                    @Override
                                    public void serviceFailedResult(HttpResult result) {
                                        ToastUtils.showToast("发布失败");
                                        closeLoading();
                                    }
                                });
                    }

                    @Override
                    public void onFailed() {
                        // An upload failure only hides the loading view; no message is shown and
                        // no review is posted.
                        closeLoading();
                    }
                });


    }

    /**
     * Checks the image whose parent view has the given id and unchecks the other two; an id that
     * matches no parent unchecks all three and leaves checked unchanged.
     */
    private void checkId(Integer id) {
        for (ImageView i : imgs) {
            if (id == ((ViewGroup) i.getParent()).getId()) {
                i.setImageResource(R.mipmap.icon_checked);
                checked = i;
            } else {
                i.setImageResource(R.mipmap.icon_uncheck);
            }
        }
    }

    /**
     * Maps the checked image to the direction sent to the server, with good as 0, middle as 1 and
     * bad as 2, falling back to 0 when none matches.
     */
    private int getLevel() {

        for (ImageView i : imgs) {
            if (checked == i) {
                switch (i.getId()) {
                    case R.id.img_good:
                        return 0;
                    case R.id.img_middle:
                        return 1;
                    case R.id.img_bad:
                        return 2;
                }
            }
        }
        return 0;
    }


    @Override
    public PictureAdapter createAdapter() {
        return new PictureAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared loader so it does not call back into this destroyed screen.
        ProductRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_appraise;
    }
}
