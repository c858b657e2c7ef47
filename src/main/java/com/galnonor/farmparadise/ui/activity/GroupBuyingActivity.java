/*
 * Shows the open group-buy shares for one commodity as a refreshable list, and lets the user join
 * one of them. Loading takes two steps: loadShareList fetches the share list, then
 * loadPurchaseActivityForAdapter sends one request per share for its sponsor details and appends
 * each result as it arrives, so row order follows response order. loadRound is the state the two
 * steps share: it goes up on each new list and is captured by every detail request, so that late
 * details from an earlier load are dropped. Joining a share asks for confirmation, posts the join,
 * and then reloads the list.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.GroupShare;
import com.galnonor.farmparadise.service.entity.GroupShareListEntity;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.RequestPermissonEntity;
import com.galnonor.farmparadise.service.entity.Sponsor;
import com.galnonor.farmparadise.service.entity.SponsorEntity;
import com.galnonor.farmparadise.ui.adapter.GroupBuyingAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

/**
 * 拼团详情，使用的是fragment_refresh_list_global_title布局
 */
public class GroupBuyingActivity extends BaseListModuleRefreshActivity<GroupBuyingAdapter, RequestPermissonEntity> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    //商品id
    private long productId;
    //当前加载轮次
    private int loadRound;

    @Override
    public GroupBuyingAdapter createAdapter() {
        return new GroupBuyingAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public void initData() {
        super.initData();
        // The id must be read here, before loadShareList runs below, or the first request would
        // send 0.
        productId = getIntent().getLongExtra("id", 0l);

        titleLayout.setTitle("拼团购买");

        // Registers the join button for child clicks; without this, onItemChildClick is never
        // called for tv_join.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_join);
        //添加间距
        recyclerView.removeItemDecorationAt(0);


        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));


        loadShareList();

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh runs the same two-step load as the first open, so the list is rebuilt
        // rather than merged.
        loadShareList();
    }

    private void loadShareList() {
        HttpUtils.with(this).doPost()
                .addParam("commodityId", productId)
                .url(HttpApiConstant.URL_PURCHASE_GET_SHARE_LIST)
                .enqueue(new CommonHttpCallback<GroupShareListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupShareListEntity entity) {
                        if (entity.getData() != null) {
                            // The rows are cleared here and the view is notified. Sponsor details
                            // from an earlier round are ignored. If getData() is null, the old
                            // rows stay.
                            loadRound++;
                            baseQuickAdapter.getData().clear();
                            baseQuickAdapter.notifyDataSetChanged();
                            for (GroupShare groupShare : entity.getData()) {
                                // The sponsor id is turned into a string by concatenation, and one
                                // detail request is sent per share; an empty data list leaves the
                                // adapter empty.
                                loadPurchaseActivityForAdapter(groupShare.getSponsorId() + "");
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupShareListEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        if (view.getId() == R.id.tv_join) {
            // Rows hold the sponsor detail objects added in loadPurchaseActivityForAdapter, so the
            // cast matches what the adapter was filled with.
            Sponsor sponsor = (Sponsor) adapter.getData().get(position);
            //弹框确认后加入团
            DialogUtils.showDialog(this,"您确认要拼单吗", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    HttpUtils.with(GroupBuyingActivity.this).doPost()
                            .addParam("commodityId", productId)
                            .addParam("sponsorId", sponsor.getSponsorId())
                            .url(HttpApiConstant.URL_PURCHASE_SPONSOR_JOIN_SHARE)
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult entity) {
                                    ToastUtils.showToast("加入成功");
                                    //更新数据
                                    loadShareList();
                                }

                                @Override
                                public void serviceFailedResult(HttpResult entity) {
                                    super.serviceFailedResult(entity);
                                }
                            });
                }
            });

        }
    }

    /**
     * 获取拼团详情
     */
    private void loadPurchaseActivityForAdapter(String sponsorId) {
        // Captured before the request is queued, so that the callback compares against the round
        // that was current when it was sent.
        final int round = loadRound;
        HttpUtils.with(this).doPost()
                .addParam("commodityId", productId)
                .addParam("sponsorId", sponsorId)
                .url(HttpApiConstant.URL_PURCHASE_SPONSOR_GET_ACTIVITY)
                .enqueue(new CommonHttpCallback<SponsorEntity>() {
                    @Override
                    public void serviceSuccessResult(SponsorEntity entity) {
                        // If a refresh or join reload began after this request was sent, loadRound
                        // has moved on, and this row is skipped instead of being mixed into the
                        // new list.
                        if (round == loadRound && entity.getData() != null) {
                            //一条数据
                            baseQuickAdapter.getData().add(entity.getData());
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void serviceFailedResult(SponsorEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

}
