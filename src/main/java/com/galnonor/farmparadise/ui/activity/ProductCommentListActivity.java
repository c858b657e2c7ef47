/*
 * Lists a product's reviews page by page, with a radio group choosing which rating to show, and
 * every filter change starts over with a fresh refresh. Reviews arrive through
 * EvaluateRequestManager with this activity as the callback. Each batch also queues its reviewers'
 * ids with UserRequestInstanceManager, whose load callback redraws the list once user details
 * arrive.
 */
package com.galnonor.farmparadise.ui.activity;

import android.widget.RadioGroup;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.manager.EvaluateRequestManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.ProductCommentAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;

import java.util.List;

/**
 * 商品评价: reviews (weight 0) of the product given by the "id" extra, filtered by direction
 * (null all, "0" good, "1" mid, "2" bad).
 */
public class ProductCommentListActivity extends BaseListModuleRefreshActivity<ProductCommentAdapter, EvaluateComment> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.rg_direction)
    RadioGroup rgDirection;

    /**
     * Read once in initData; it is 0 when the intent carries no "id" extra.
     */
    long productId;
    /**
     * Starts as null, so the first load shows all reviews before any button is checked.
     */
    String direction;

    /**
     * Rows redraw when the reviewers' names and avatars arrive.
     */
    OnLoadDataListener onLoadDataListener = () -> baseQuickAdapter.notifyDataSetChanged();

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("商品评价");
        productId = getIntent().getLongExtra("id", 0);
        // Registered here and removed in onDestroy; otherwise the singleton would keep the lambda,
        // and through it this activity, alive.
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        rgDirection.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_good) {
                direction = "0";
            } else if (checkedId == R.id.rb_mid) {
                direction = "1";
            } else if (checkedId == R.id.rb_bad) {
                direction = "2";
            } else {
                // Any other id, including -1 when the group is cleared, falls back to null and so
                // to all reviews.
                direction = null;
            }
            onRefresh();
        });
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        EvaluateRequestManager.with().onRefreshDataProduct(this, productId, 0, direction, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum goes up before the request, for example from 2 to 3, and the current direction
        // goes along so extra pages match the filter on screen.
        EvaluateRequestManager.with().onLoadMoreProduct(this, productId, 0, direction, ++pageNum, this);
    }

    @Override
    public void onRefreshResult(List<EvaluateComment> data) {
        super.onRefreshResult(data);
        if (data != null) {
            // Ids are queued before the rows are shown; names and avatars fill in later when the
            // listener fires.
            queueUsers(data);
            baseQuickAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onMoreData(List<EvaluateComment> data, int page) {
        super.onMoreData(data, page);
        if (data != null) {
            queueUsers(data);
            baseQuickAdapter.getData().addAll(data);
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    private void queueUsers(List<EvaluateComment> data) {
        for (EvaluateComment comment : data) {
            // Adds one id per review, then sends a single request for the whole batch rather than
            // one per reviewer.
            UserRequestInstanceManager.getInstance().addId(comment.getUserId());
        }
        UserRequestInstanceManager.getInstance().request(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_comment_filter_list;
    }

    @Override
    public ProductCommentAdapter createAdapter() {
        return new ProductCommentAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }
}
