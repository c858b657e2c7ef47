/*
 * Shows a paged, two-column feed of issue posts for the logged-in user's village and province, and
 * opens a detail screen when a post is tapped. initData captures the village data, wires
 * pull-to-refresh and load-more to IssueFeedRequestManager, and then starts the first load with
 * autoRefresh. Results come back through the OnListDataRefresh callbacks on this activity. The
 * callbacks share pageNum with the listeners: refresh resets it to 1, load-more raises it before
 * each request, and a failed load-more lowers it again.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.ui.adapter.HomedYnamicAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class HomeDynamicActivity extends BaseModuleActivity implements OnListDataRefresh<IssueVo> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.srl_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.f_rv)
    RecyclerView recyclerView;
    private HomedYnamicAdapter adapter;

    private String province;
    /**
     * Page number of the most recent request. It is 1 after a refresh, so the first load-more asks
     * for page 2.
     */
    private int pageNum = 1;
    private Long villageId;

    @Override
    public void initData() {
        super.initData();
        // A logged-in village is required here. Province and id are read once and reused by every
        // later request.
        province = LoginUserManager.getInstance().getVillage().getProvince();
        villageId = LoginUserManager.getInstance().getVillage().getId();
        titleLayout.setTitle("家乡动态");

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Clears the end-of-list state that noMore set, so load-more works again on the fresh
            // list.
            smartRefreshLayout.setNoMoreData(false);
            refresh();
        });
        // The pre-increment changes pageNum before the call, so page 1 becomes a request for page
        // 2. The other arguments match refresh() exactly, so every page belongs to the same query.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                IssueFeedRequestManager.with().
                        onLoadMore(this, -1L, -1, 0, villageId, -1, 1, -1, province, ++pageNum, this));

        // Two vertical columns whose items may differ in height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(decoration);
        adapter = new HomedYnamicAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            IssueVo issueEntity = (IssueVo) adapter1.getData().get(position);
            // Type 2 posts pass the whole serialized object under "obj". All other types pass only
            // the post id and the author id.
            if (issueEntity.getType() == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", issueEntity);
                ActivityUtils.switchTo(this, VideoIssueDetailActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("id", issueEntity.getId());
                bundle.putLong("userid", issueEntity.getUserId());
                ActivityUtils.switchTo(this, VillageRecordDetailActivity.class, bundle);
            }
        });

        // Fires the refresh listener set above, which calls refresh(). That is why the listener
        // must be registered before this call.
        smartRefreshLayout.autoRefresh();

    }

    private void refresh() {
        pageNum = 1;
        IssueFeedRequestManager.with().onRefreshData(this, -1L, -1, 0, villageId, -1, 1, -1, province, this);
    }

    @Override
    public void onRefreshResult(List<IssueVo> data) {
        // setNewInstance replaces the whole list rather than appending to it.
        smartRefreshLayout.finishRefresh();
        adapter.setNewInstance(data);

    }

    @Override
    public void onMoreData(List<IssueVo> data, int page) {
        smartRefreshLayout.finishLoadMore();
        // The load-more spinner is finished first, so a null page still ends the loading state and
        // leaves the list unchanged.
        if (data == null) return;
        adapter.addData(data);
    }

    @Override
    public void noMore() {
        // The binding's unbind sets this field to null, so a callback that arrives after unbind
        // does nothing.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onRefreshFailed() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onMoreFailed() {
        // Undoes the increment from the load-more listener, so the next attempt asks for the same
        // page. For example, a failed page 3 request resets pageNum to 2, and the retry asks for 3
        // again.
        if (pageNum > 1) {
            pageNum--;
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_dynamic;
    }
}
