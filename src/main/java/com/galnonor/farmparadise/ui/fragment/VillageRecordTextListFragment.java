/*
 * Shows a two-column grid of village record issues for one village, fetched through
 * IssueFeedRequestManager with 0 as the sixth request argument. setArguments must supply the
 * village id before the fragment becomes visible, since onFragmentFirstVisible sets up the grid
 * and immediately calls onRefresh. Results come back through onRefreshResult, which replaces the
 * grid contents, and onMoreData, which appends. Both wrap each IssueVo in an IssueListBaseEntity,
 * the type onItemClick relies on when it reads the clicked item.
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

public class VillageRecordTextListFragment
        extends BaseListModuleFragment<VillageRecordAdapter, IssueVo> {
    /**
     * Set in setArguments; it defaults to -1 when "villageid" is absent and is forwarded as-is in
     * both refresh and load-more requests.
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
        // removeItemDecorationAt(0) needs an existing decoration at index 0 or RecyclerView
        // throws, so a decoration must be attached before this line runs.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        IssueListBaseEntity entity= (IssueListBaseEntity) adapter.getData().get(position);
        Bundle mBundle=new Bundle();
        // Only the issue id and its user id travel to the detail activity; getId() is unboxed
        // here, so every listed issue needs a non-null id.
        mBundle.putLong("id",entity.getIssueEntity().getId().longValue());
        mBundle.putLong("userid",entity.getIssueEntity().getUserId());
        ActivityUtils.switchTo(getContext(), VillageRecordDetailActivity.class,mBundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        IssueFeedRequestManager.with().onLoadMore(getActivity(), -1,-1,0, villageId,0,1,-1,null,++pageNum, this);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        IssueFeedRequestManager.with().onRefreshData(getActivity(), -1,-1,0, villageId,0,1,-1,null, this);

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
        // Appends to the adapter's own list in place and redraws everything; an empty or null page
        // adds nothing but still triggers the redraw.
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
