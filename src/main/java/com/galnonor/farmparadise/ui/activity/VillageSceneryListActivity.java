/*
 * Shows a village's scenery images in a two-column grid, loaded by village id, and opens a
 * full-screen viewer at the tapped image. initData sets up the grid and listeners, then requests
 * the village resources. The listener's onVillageRes splits the returned URL content into the urls
 * list. That list feeds the adapter and is copied into the viewer's bundle on a tap. onRestart
 * repeats the same request each time the activity returns to the foreground, refreshing the grid.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity;
import com.galnonor.farmparadise.service.entity.VillageData;
import com.galnonor.farmparadise.service.entity.VillageRes;
import com.galnonor.farmparadise.service.manager.VillageRequestManager;
import com.galnonor.farmparadise.ui.adapter.VillageSceneryAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 村风貌
 */
public class VillageSceneryListActivity extends BaseListModuleActivity<VillageSceneryAdapter> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.iv_release)
    ImageView iv_release;
    private long villageId;
    List<String> urls;

    @Override
    public void initData() {
        super.initData();
        iv_release.setVisibility(View.VISIBLE);
        // Falls back to 0 when the launching intent carries no "villageid"; the value is passed
        // unchanged to the loader, both here and in onRestart.
        villageId = getIntent().getLongExtra("villageid", 0);
        titleLayout.setTitle("村景");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(baseQuickAdapter);
        // Removes the decoration at index 0, so only the grid spacing added next applies to the
        // two-column layout.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));
        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Copies urls into an ArrayList because Bundle.putStringArrayList accepts only
                // that type; the copy holds the urls from the most recent successful load.
                ArrayList<String> list = new ArrayList();
                for(String im: urls){
                    list.add(im);
                }
                bundle.putStringArrayList("urls", list);
                // position is an adapter index. It matches the urls index because the same list
                // was handed to setNewInstance.
                bundle.putInt("index", position);
                ActivityUtils.switchTo(VillageSceneryListActivity.this, BigImagesActivity.class, bundle);
            }
        });
        VillageRequestManager.with().loadVillageRes(this, villageId, onVillageLoadListener);
        iv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtils.switchTo(VillageSceneryListActivity.this, VillageSetBaseInfoActivity.class);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VillageRequestManager.with().loadVillageRes(this, villageId, onVillageLoadListener);
    }

    @Override
    public VillageSceneryAdapter createAdapter() {
        return new VillageSceneryAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_global_title;
    }


    /**
     * Only onVillageRes acts. The other three callbacks leave the grid unchanged, so a failed load
     * keeps whatever was shown before.
     */
    VillageRequestManager.OnVillageLoadListener onVillageLoadListener = new VillageRequestManager.OnVillageLoadListener() {
        @Override
        public void onVillage(VillageData vill) {

        }

        @Override
        public void onVillageRes(VillageRes res) {
            // A null result leaves both urls and the adapter contents untouched.
            if (res != null) {
                urls = StringUtils.stringToList(res.getUrlContent());
                baseQuickAdapter.setNewInstance(urls);
            }
        }

        @Override
        public void onVillageFailed() {

        }

        @Override
        public void onVillageResFailed() {

        }
    };
}
