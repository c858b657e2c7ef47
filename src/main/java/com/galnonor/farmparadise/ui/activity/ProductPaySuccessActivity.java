/*
 * Shows a payment confirmation screen for a product order. initData reads an Order from the "obj"
 * extra and a ShoppingAddress from the "city" extra of the starting intent. It writes the order's
 * formatted total, order number and local content into the bound text views, then calls
 * showAddressInfo to fill the address panel. Both extras are dereferenced without a check, so the
 * caller must supply both.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.ShoppingAddress;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.StringUtils;

public class ProductPaySuccessActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    @BindView(R.id.fl_select_address)
    FrameLayout flSelectAddress;

    @BindView(R.id.fl_address_info)
    FrameLayout flAddressInfo;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;

    Order order;
    ShoppingAddress shoppingAddress;

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("支付成功");

        // The casts assume the caller stored an Order and a ShoppingAddress under these keys; an
        // object of another type under either key throws ClassCastException here.
        order = (Order) getIntent().getSerializableExtra("obj");
        shoppingAddress = (ShoppingAddress) getIntent().getSerializableExtra("city");

        // The total goes through StringUtils.numberFormat and is then prefixed with the full-width
        // yuan sign and one space.
        tvPrice.setText(String.format("￥ %s", StringUtils.numberFormat(order.getTotalAmount())));
        tvOrderNo.setText(order.getOrderNo());
        tvProductName.setText(order.getLocalContent());
        showAddressInfo();

    }

    /**
     * 显示收货人地址信息
     */
    private void showAddressInfo() {
        // The address-picker frame is hidden and the info frame shown together, so only the filled
        // address panel is visible on this screen.
        flSelectAddress.setVisibility(View.GONE);
        flAddressInfo.setVisibility(View.VISIBLE);
        tvName.setText(shoppingAddress.getRealName());
        tvPhone.setText(shoppingAddress.getPhone());
        // Province, city, district and street are joined by single spaces, and String.format
        // prints any null part as the text "null".
        tvAddress.setText(String.format(
                "%s %s %s %s",
                shoppingAddress.getProvince(),
                shoppingAddress.getCity(),
                shoppingAddress.getDistrict(),
                shoppingAddress.getAddress()
        ));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_pay_success;
    }
}
