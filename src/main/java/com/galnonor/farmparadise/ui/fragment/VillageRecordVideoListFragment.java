/*
 * Shows a two-column grid of village record issues filtered by both a user id and a village id,
 * paged through IssueFeedRequestManager. Both ids come from setArguments and are sent with every
 * refresh and load-more request, with userId as the second argument. onFragmentFirstVisible sets
 * up the grid and triggers the first refresh. The manager's callbacks onRefreshResult and
 * onMoreData wrap each IssueVo in an IssueListBaseEntity, which onItemClick casts back to read the
 * clicked issue.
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

public class VillageRecordVideoListFragment
        extends BaseListModuleFragment<VillageRecordAdapter, IssueVo> {

    /**
     * -1 when the arguments lack "userid"; that -1 is then passed to the request manager
     * unchanged.
     */
    long userId;
    long villageId;
    @Override
    public void setArguments(Bundle data) {
        super.setArguments(data);
        if (data.containsKey("userid")){
            this.userId=data.getLong("userid");
        }else {
            this.userId=-1;
        }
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
        // Index 0 must already hold a decoration, otherwise RecyclerView throws
        // IndexOutOfBoundsException.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        IssueListBaseEntity entity= (IssueListBaseEntity) adapter.getData().get(position);
        Bundle mBundle=new Bundle();
        mBundle.putLong("id",entity.getIssueEntity().getId().longValue());
        mBundle.putLong("userid",entity.getIssueEntity().getUserId());
        ActivityUtils.switchTo(getContext(), VillageRecordDetailActivity.class,mBundle);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Pre-increment: with pageNum at 3 this asks for page 4 and leaves pageNum at 4 before any
        // result arrives.
        IssueFeedRequestManager.with().onLoadMore(getActivity(), userId,-1,0, villageId,0,1,-1,null,++pageNum, this);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        IssueFeedRequestManager.with().onRefreshData(getActivity(), userId,-1,0, villageId,0,1,-1,null, this);

    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        super.onRefreshResult(data);
        List<IssueListBaseEntity> mEntityList  = issuerConventListItem(data);
        // setNewInstance swaps in the freshly built list, so a null or empty refresh result clears
        // the grid rather than keeping the old items.
        baseQuickAdapter.setNewInstance(mEntityList);
    }

    @Override
    public void onMoreData(List<IssueVo> data,int page) {
        super.onMoreData(data,page);
        List<IssueListBaseEntity> mEntityList  = issuerConventListItem(data);
        baseQuickAdapter.getData().addAll(mEntityList);
        baseQuickAdapter.notifyDataSetChanged();
    }
    /**
     * Returns a new list every time, empty for null or empty input, so callers never receive null;
     * items keep the input order.
     */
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
