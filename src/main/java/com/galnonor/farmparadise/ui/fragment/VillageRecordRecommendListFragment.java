/*
 * Shows a two-column grid of village record issues for one village, loaded page by page through
 * IssueFeedRequestManager. The village id arrives through setArguments before the grid is first
 * shown, and onFragmentFirstVisible then sets up the RecyclerView and starts a refresh. The
 * request manager reports back through onRefreshResult and onMoreData. Both wrap each IssueVo in
 * an IssueListBaseEntity, so onItemClick can cast the adapter's items back and open the detail
 * screen.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.ui.activity.VillageRecordDetailActivity;
import com.galnonor.farmparadise.ui.adapter.VillageRecordAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 推荐列表
 */
public class VillageRecordRecommendListFragment
        extends BaseListModuleFragment<VillageRecordAdapter, IssueVo> {
    /**
     * Village whose records are requested; -1 when the arguments carry no "villageid" key, and
     * that -1 is sent unchanged in every request.
     */
    long villageId;
    @Override
    public void setArguments(Bundle data) {
        super.setArguments(data);
        if (data.containsKey("villageid")){
            villageId=data.getLong("villageid");
        }else {
            villageId=-1;
        }
    }

    @Override
    public VillageRecordAdapter createAdapter() {
        return new VillageRecordAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(baseQuickAdapter);
        // Drops the decoration at index 0 before adding the grid spacing; RecyclerView throws
        // IndexOutOfBoundsException if no decoration is attached at that index, so one must
        // already exist when this runs.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The cast holds because both result callbacks only put IssueListBaseEntity wrappers into
        // the adapter.
        IssueListBaseEntity entity= (IssueListBaseEntity) adapter.getData().get(position);
        Bundle mBundle=new Bundle();
        mBundle.putLong("id",entity.getIssueEntity().getId().longValue());
        mBundle.putLong("userid",entity.getIssueEntity().getUserId());
        ActivityUtils.switchTo(getContext(), VillageRecordDetailActivity.class,mBundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is increased before the call, so with pageNum at 1 this requests page 2 and the
        // field is already 2 before any result arrives. The sixth argument is 1 here.
        IssueFeedRequestManager.with().onLoadMore(getActivity(), -1,-1,0, villageId,1,1,-1,null,++pageNum, this);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        IssueFeedRequestManager.with().onRefreshData(getActivity(), -1,-1,0, villageId,1,1,-1,null, this);

    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        super.onRefreshResult(data);
        List<IssueListBaseEntity> mEntityList  = issuerConventListItem(data);
        baseQuickAdapter.setNewInstance(mEntityList);
    }

    @Override
    public void onMoreData(List<IssueVo> data,int page) {
        super.onMoreData(data,page);
        List<IssueListBaseEntity> mEntityList  = issuerConventListItem(data);
        baseQuickAdapter.getData().addAll(mEntityList);
        baseQuickAdapter.notifyDataSetChanged();
    }
    private List<IssueListBaseEntity> issuerConventListItem(List<IssueVo> data){
        List<IssueListBaseEntity> mEntityList =new ArrayList<IssueListBaseEntity>();
        if (data==null||data.size()==0){
            return mEntityList;
        }
        for ( IssueVo issueEntity:data){
            IssueListBaseEntity entity=new IssueListBaseEntity();
            entity.setIssueEntity(issueEntity);
            mEntityList.add(entity);
        }
        return mEntityList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refresh_list_global;
    }
}
