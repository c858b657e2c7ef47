/*
 * Shows the user's points balance, profile header and a two-column grid of products, with
 * pull-to-refresh and paging for the products. initData makes sure the user's detail exists,
 * taking it from LoginUserManager or fetching and saving it first. loadUserData then fills the
 * name and avatar and requests the user's level. The level name is set later by onLoadDataListener
 * when LevelRequestInstanceManager reports success. Each refresh reloads both the first product
 * page and the points balance. The listener is registered in initData and unregistered in
 * onDestroy.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.CentimetreEntity;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.Level;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.UserResultEntity;
import com.galnonor.farmparadise.service.manager.LevelRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.ProductRequestManager;
import com.galnonor.farmparadise.ui.adapter.ScoreProductAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.List;

/**
 * 我的积分列表界面
 */
public class MyScoreListActivity extends BaseListModuleRefreshActivity<ScoreProductAdapter, Commodity> {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_level_name)
    TextView tvLevelName;

    @Override
    public void initData() {
        super.initData();
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        // Registered before loadUserData issues the level request, so the success callback cannot
        // be missed.
        LevelRequestInstanceManager.getInstance().register(onLoadDataListener);
        if (userEntity == null) {
            // Filters the user lookup by the logged-in user's id, sent as a string.
            String json = new HttpJsonBuilder.Builder()
                    .addEqual("id", "" + LoginUserManager.getInstance().getLoginUser().getUserId()).build().toJson();
            HttpUtils.with(this)
                    .doJsonPost()
                    .url(HttpApiConstant.URL_USER_GET)
                    .setJson(json)
                    .enqueue(new CommonHttpCallback<UserResultEntity>() {
                @Override
                public void serviceSuccessResult(UserResultEntity entity) {
                    // Saved before loadUserData runs, because loadUserData reads the detail back
                    // from LoginUserManager rather than from entity.
                    LoginUserManager.getInstance().saveUserDetail(entity.getData());
                    loadUserData();
                }

                // On failure the name, avatar and level stay empty, but the product grid still
                // loads.
                @Override
                public void serviceFailedResult(UserResultEntity entity) {
                }
            });
        } else {
            loadUserData();
        }

        // Replaces the base list layout with a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(baseQuickAdapter);
        // removeItemDecorationAt throws if index 0 does not exist, so a decoration must already be
        // present before the grid spacing is added.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 20, 30));
        onRefresh();
    }

    private void loadUserData() {
        // Reads the stored detail, so every caller must save it first; both paths in initData do.
        UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
        tvName.setText(userEntity.getNickName());
        // Queues the level id before the request; onLoadDataListener later looks up the level by
        // the same id.
        LevelRequestInstanceManager.getInstance().addId(userEntity.getLevelId());
        LevelRequestInstanceManager.getInstance().request(this);
        GlideUtils.loadAvatar(this, userEntity.getHeadImgUrl(), imgAvatar);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Commodity entity = (Commodity) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("id", entity.getId());
        ActivityUtils.switchTo(this, StoreProductDetailActivity.class, bundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the same filter arguments as onRefresh, so later pages continue the same query.
        ProductRequestManager.with().onLoadMore(this, -1, ++pageNum, null, -1, -1
                , 1, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ProductRequestManager.with().onRefreshData(this, -1, null, -1, -1
                , 1, this);
        // The points balance is fetched again on every refresh, so pull-to-refresh updates both
        // the products and the balance.
        String json = new HttpJsonBuilder.Builder()
                .addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId()).build().toJson();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_CENTIMETRE_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<CentimetreEntity>() {
            @Override
            public void serviceSuccessResult(CentimetreEntity entity) {
                // Missing data keeps the previous balance text.
                if (entity.getData() == null) {
                    return;
                }
                tvScore.setText(String.format("我的积分：%s", StringUtils.numberFormat(entity.getData().getIntegral())));
            }

            @Override
            public void serviceFailedResult(CentimetreEntity entity) {
                super.serviceFailedResult(entity);
                // Any failure of the points request closes the screen, including one during a
                // pull-to-refresh.
                finish();
            }
        });
    }

    @Override
    public void onRefreshResult(List<Commodity> entityList) {
        super.onRefreshResult(entityList);
        // A null list is passed straight to the adapter, unlike in onMoreData.
        baseQuickAdapter.setNewInstance(entityList);
    }

    @Override
    public void onMoreData(List<Commodity> entityList, int totalPage) {
        super.onMoreData(entityList, totalPage);
        if (entityList == null) return;
        baseQuickAdapter.getData().addAll(entityList);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.title_back, R.id.tv_score_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_score_detail:
                // The cast selects the Context overload of switchTo, which takes no bundle.
                ActivityUtils.switchTo((Context) this, MyScoreDetailActivity.class);
                break;
        }
    }

    @Override
    public void initStatusBar() {
        // Puts ll_title under a translucent status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.ll_title));
    }

    @Override
    public ScoreProductAdapter createAdapter() {
        return new ScoreProductAdapter();
    }


    /**
     * Runs when a level request succeeds. It looks up the level by the user's levelId and leaves
     * the label unchanged if either the detail or the level is missing.
     */
    OnLoadDataListener onLoadDataListener = new OnLoadDataListener() {
        @Override
        public void onLoadSuccess() {
            UserEntity userEntity = LoginUserManager.getInstance().getUserDetail();
            if (userEntity != null) {
                Level level = LevelRequestInstanceManager.getInstance().getData(userEntity.getLevelId());
                if (level != null) {
                    tvLevelName.setText(level.getName());
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so that later level loads do not touch this destroyed activity's views.
        LevelRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_score;
    }
}
