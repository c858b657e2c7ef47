/*
 * Shows the merchant management menu as a two-column grid of four fixed entries, each with an
 * icon, a label and a type code. Tapping an entry reads its type code back from the adapter data
 * and opens the matching screen: products, orders, earnings report or balance.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.ServerManagerItem;
import com.galnonor.farmparadise.ui.adapter.ServerManagerAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerManagerActivity extends BaseModuleActivity {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.f_rv)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_server_manager;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("商家管理");
        ServerManagerAdapter adapter = new ServerManagerAdapter();
        List<ServerManagerItem> list = new ArrayList<>();
        // The third argument is the type code that the click handler switches on. The codes must
        // stay in step with its cases, and a code with no case makes the tap do nothing.
        list.add(new ServerManagerItem(R.mipmap.icon_server_product_manager, "商品管理", 1));
        list.add(new ServerManagerItem(R.mipmap.icon_server_order_manager, "订单管理", 2));
        list.add(new ServerManagerItem(R.mipmap.icon_server_report, "收益报表", 3));
        list.add(new ServerManagerItem(R.mipmap.icon_server_balance, "收益余额", 4));
        adapter.setNewInstance(list);
        // With two columns, the four entries form two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 40, 30));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes the adapter's current data list, so the cast relies on only
                // ServerManagerItem entries having been set.
                int type = ((ServerManagerItem) adapter.getData().get(position)).getType();
                switch (type) {
                    case 1:
                        ActivityUtils.switchTo((Context) ServerManagerActivity.this, ProductManagerActivity.class);
                        break;
                    case 2:
                        ActivityUtils.switchTo((Context) ServerManagerActivity.this, OrderManagerActivity.class);
                        break;
                    case 3:
                        ActivityUtils.switchTo((Context) ServerManagerActivity.this, ServerReportActivity.class);
                        break;
                    case 4:
                        ActivityUtils.switchTo((Context) ServerManagerActivity.this, ServerBalanceActivity.class);
                        break;
                }
            }
        });
    }
}
