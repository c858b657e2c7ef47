/*
 * Shows the user's shipping addresses in a refreshable, pageable list that also works as an
 * address picker. Tapping a row posts the chosen address as a "select_shopping_address" event and
 * closes the screen. Tapping a row's tv_edit view opens AddAddressActivity with that address
 * instead. Data comes from ShoppingAddressRequestManager, which calls back into onRefreshResult
 * and onMoreData. A fresh load runs when the screen starts and again whenever an
 * "add_address_success" event arrives.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.ShoppingAddress;
import com.galnonor.farmparadise.service.manager.ShoppingAddressRequestManager;
import com.galnonor.farmparadise.ui.adapter.AddressAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Package com.galnonor.farmparadise.ui.activity
 */
public class AddressListActivity extends BaseListModuleRefreshActivity<AddressAdapter, ShoppingAddress> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("收货地址管理");
        // Registers tv_edit as a child click target so taps on it reach onItemChildClick instead
        // of onItemClick.
        baseQuickAdapter.addChildClickViewIds(R.id.tv_edit);
        onRefresh();
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                ActivityUtils.switchTo(this, AddAddressActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MessageEvent msg = new MessageEvent("select_shopping_address");
        // Sends the ShoppingAddress object from the adapter itself, so the subscriber receives
        // exactly the row shown.
        msg.setData(adapter.getData().get(position));
        EventTagUtils.post(msg);
        this.finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Bundle bundle = new Bundle();
        // The address travels as a Serializable extra under the key "obj".
        bundle.putSerializable("obj", (ShoppingAddress) adapter.getData().get(position));
        ActivityUtils.switchTo(this, AddAddressActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ShoppingAddressRequestManager.with().onRefreshData(this, this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is a base-class field incremented before the request, so each load-more asks for
        // the page after the last one fetched.
        ShoppingAddressRequestManager.with().onLoadMore(this, ++pageNum, this);
    }

    @Override
    public void onRefreshResult(List<ShoppingAddress> data) {
        super.onRefreshResult(data);
        // Replaces the whole list, so rows appended from later pages are dropped on refresh.
        baseQuickAdapter.setNewInstance(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent msg) {
        // Reloads from the first page after an address is saved on another screen, keeping this
        // list current.
        if(msg.getTag().equals("add_address_success")) {
            onRefresh();
        }
    }

    @Override
    public void onMoreData(List<ShoppingAddress> data, int pageNum) {
        super.onMoreData(data, pageNum);
        // A null page leaves the list untouched; otherwise the rows are appended and every row is
        // redrawn.
        if (data == null) return;
        baseQuickAdapter.getData().addAll(data);
        baseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public AddressAdapter createAdapter() {
        return new AddressAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }
}
