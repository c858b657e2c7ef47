/*
 * Shows one income report list for a time window chosen by the "type" argument: today, yesterday
 * or the current month. On refresh it asks ShopStatementRequestManager for statement rows and,
 * separately, asks ReportRequestManager for a summed total. That sum's listener writes the
 * formatted figure into tvTotal. Load-more requests further pages for the same window. Loading
 * starts with onRefresh when the fragment first becomes visible, and the rows replace or extend
 * the ServerReportAdapter list.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.service.entity.ShopStatement;
import com.galnonor.farmparadise.service.manager.ReportRequestManager;
import com.galnonor.farmparadise.service.manager.ShopStatementRequestManager;
import com.galnonor.farmparadise.ui.adapter.ServerReportAdapter;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.StringUtils;

import java.util.List;

public class ServerReportBaseFragment extends BaseListModuleFragment<ServerReportAdapter, ShopStatement> {

    /**
     * These are the values expected in the "type" argument, and the switch statements send
     * requests only for these three.
     */
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_YESTERDAY = 2;
    public static final int TYPE_MONTH = 3;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reading type here sets it as soon as the parent calls setArguments, before any lifecycle
        // callback; args must not be null.
        type = args.getInt("type");
    }

    @BindView(R.id.tv_total)
    TextView tvTotal;
    /**
     * Stays 0 when no argument is given, which matches none of the TYPE_ constants, so neither
     * refresh nor load-more sends a request.
     */
    private int type;


    @Override
    public ServerReportAdapter createAdapter() {
        return new ServerReportAdapter();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        onRefresh();

    }

    @Override
    public void onMoreData(List<ShopStatement> data, int __) {
        super.onMoreData(data, __);
        // A null page leaves the current rows in place.
        if (data == null) {
            return;
        }
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshResult(List<ShopStatement> data) {
        super.onRefreshResult(data);
        // A null refresh result keeps the old rows, instead of passing null to setNewInstance as
        // the search lists do.
        if (data == null) {
            return;
        }
        baseQuickAdapter.setNewInstance(data);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // time range is passed as "start,end"
        switch (type) {
            case TYPE_TODAY:
                // For today the window string is D + " 00:00:00," + D + " 23:59:59", where D is
                // the day string from getyyyyMMddDay(0). Yesterday uses offset -1, and the month
                // runs from getMonthFirstDay to getMonthLastDay. The second argument is 0 only for
                // today and 1 for the other two windows.
                ShopStatementRequestManager.with().onLoadMore(getContext(), 0, DateUtils.getyyyyMMddDay(0) + " 00:00:00," + DateUtils.getyyyyMMddDay(0) + " 23:59:59", ++pageNum, this);
                break;
            case TYPE_YESTERDAY:
                ShopStatementRequestManager.with().onLoadMore(getContext(), 1, DateUtils.getyyyyMMddDay(-1) + " 00:00:00," + DateUtils.getyyyyMMddDay(-1) + " 23:59:59", ++pageNum, this);
                break;
            case TYPE_MONTH:
                ShopStatementRequestManager.with().onLoadMore(getContext(), 1, DateUtils.getMonthFirstDay() + " 00:00:00," + DateUtils.getMonthLastDay() + " 23:59:59", ++pageNum, this);
                break;
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each case sends two independent requests for the same window: one for the page of rows
        // and one for the sum. The sum takes start and end as separate strings rather than one
        // comma-joined string.
        switch (type) {
            case TYPE_TODAY:
                ShopStatementRequestManager.with().onRefreshData(getContext(), 0, DateUtils.getyyyyMMddDay(0) + " 00:00:00," + DateUtils.getyyyyMMddDay(0) + " 23:59:59", this);
                ReportRequestManager.with().onSum(getContext(), DateUtils.getyyyyMMddDay(0) + " 00:00:00", DateUtils.getyyyyMMddDay(0) + " 23:59:59", 0, 0, onTotalListener);
                break;
            case TYPE_YESTERDAY:
                ShopStatementRequestManager.with().onRefreshData(getContext(), 1, DateUtils.getyyyyMMddDay(-1) + " 00:00:00," + DateUtils.getyyyyMMddDay(-1) + " 23:59:59", this);
                ReportRequestManager.with().onSum(getContext(), DateUtils.getyyyyMMddDay(-1) + " 00:00:00", DateUtils.getyyyyMMddDay(-1) + " 23:59:59", 1, 0, onTotalListener);

                break;
            case TYPE_MONTH:
                ShopStatementRequestManager.with().onRefreshData(getContext(), 1, DateUtils.getMonthFirstDay() + " 00:00:00," + DateUtils.getMonthLastDay() + " 23:59:59", this);
                ReportRequestManager.with().onSum(getContext(), DateUtils.getMonthFirstDay() + " 00:00:00", DateUtils.getMonthLastDay() + " 23:59:59", 1, 0, onTotalListener);
                break;
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_server_report;
    }

    /**
     * Created along with the fragment, so every onSum call from onRefresh shares it.
     * StringUtils.numberFormat formats the raw total before it is placed in the template.
     */
    ReportRequestManager.OnTotalListener onTotalListener = new ReportRequestManager.OnTotalListener() {

        @Override
        public void onTotal(String s) {
            tvTotal.setText(String.format("累计收入：￥%s", StringUtils.numberFormat(s)));
        }
    };
}
