/*
 * Creates a new shipping address, or edits an existing one if the launching intent carries a
 * ShoppingAddress under "obj". Region values come from that address or from CityRequestManager's
 * picker and are kept in the province, city and area fields. Name, phone and street text are read
 * from the inputs on submit. Submit checks each input, then posts the address as JSON to the
 * update endpoint when editing or to the add endpoint otherwise. On success it broadcasts
 * "add_address_success" and closes the screen. The shared picker is released in onDestroy.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.ShoppingAddress;
import com.galnonor.farmparadise.service.manager.CityRequestManager;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

public class AddAddressActivity extends BaseModuleActivity {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    /**
     * Region parts chosen or loaded so far; they are sent as they are on submit and stay null
     * until the intent or the picker fills them.
     */
    private String province, city, area;
    /**
     * Non-null only in edit mode; its presence is what makes submit use the update endpoint.
     */
    protected ShoppingAddress address;


    @Override
    public void initData() {
        super.initData();
        // The presence of "obj" decides the mode. The inputs are pre-filled from it, so an
        // unchanged submit sends the same values again.
        if (getIntent().hasExtra("obj")) {
            address = (ShoppingAddress) getIntent().getSerializableExtra("obj");
            province = address.getProvince();
            city = address.getCity();
            area = address.getDistrict();
            // The location text joins the three region fields with spaces, the same format the
            // picker callback uses.
            tvLocation.setText(String.format("%s %s %s",province,city,area));
            edtAddress.setText(address.getAddress());
            edtName.setText(address.getRealName());
            edtPhone.setText(address.getPhone());
            titleLayout.setTitle("编辑收货地址");
        } else {
            titleLayout.setTitle("添加收货地址");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @OnClick({R.id.btn_next, R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                showSelect();
                break;
            case R.id.btn_next:
                // Checks run in the order name, phone, region, address; the first empty one shows
                // its toast and stops the submit. Contents are not trimmed, so a value made only
                // of spaces passes.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    ToastUtils.showToast("请输入收货人");
                    return;
                }
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    ToastUtils.showToast("请输入联系电话");
                    return;
                }
                // The region check looks at the displayed location text, not at the province, city
                // and area fields.
                if (TextUtils.isEmpty(tvLocation.getText().toString())) {
                    ToastUtils.showToast("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(edtAddress.getText().toString())) {
                    ToastUtils.showToast("请输入地址");
                    return;
                }
                // Both the success and the failure callbacks of whichever request is sent close
                // the loading indicator.
                showLoading();
                ShoppingAddress shoppingAddress = new ShoppingAddress();
                shoppingAddress.setAddress(edtAddress.getText().toString());
                shoppingAddress.setCity(city);
                shoppingAddress.setDistrict(area);
                shoppingAddress.setProvince(province);
                // The user id is taken from the logged-in user at submit time.
                shoppingAddress.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                shoppingAddress.setPhone(edtPhone.getText().toString());
                shoppingAddress.setRealName(edtName.getText().toString());
                if (address != null) {
                    // Editing keeps the existing id, so the server updates that record instead of
                    // adding a new one.
                    shoppingAddress.setId(address.getId());
                    HttpUtils.with(AddAddressActivity.this)
                            .doJsonPost()
                            .url(HttpApiConstant.URL_SHOPPING_ADDRESS_UPDATE)
                            .setJson(new Gson().toJson(shoppingAddress))
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult result) {
                                    closeLoading();
                                    ToastUtils.showToast("编辑地址成功");
                                    // The edit path attaches the new address to the event as data,
                                    // while the add path posts only the tag.
                                    MessageEvent messageEvent = new MessageEvent("add_address_success");
                                    messageEvent.setData(shoppingAddress);
                                    EventTagUtils.post(messageEvent);
                                    // finish runs only on success; on failure the screen stays
                                    // open with the entered values.
                                    finish();
                                }

                                @Override
                                public void serviceFailedResult(HttpResult result) {
                                    super.serviceFailedResult(result);
                                    closeLoading();
                                }
                            });
                } else {
                    HttpUtils.with(AddAddressActivity.this)
                            .doJsonPost()
                            .url(HttpApiConstant.URL_SHOPPING_ADDRESS_ADD)
                            .setJson(new Gson().toJson(shoppingAddress))
                            .enqueue(new CommonHttpCallback<HttpResult>() {
                                @Override
                                public void serviceSuccessResult(HttpResult result) {
                                    closeLoading();
                                    ToastUtils.showToast("添加地址成功");
                                    EventTagUtils.post("add_address_success");
                                    finish();
                                }

                                @Override
                                public void serviceFailedResult(HttpResult result) {
                                    super.serviceFailedResult(result);
                                    closeLoading();
                                }
                            });
                }
                break;
        }
    }



    private void showSelect() {

        // The picker result overwrites all three region fields together and refreshes the location
        // text.
        CityRequestManager.getInstance().showPickerView(this, new CityRequestManager.OnCitySelect() {
            @Override
            public void onCity(String p, String c, String a) {
                province = p;
                city = c;
                area = a;
                tvLocation.setText(String.format("%s %s %s",p,c,a));
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker held by the shared CityRequestManager when this screen is destroyed.
        CityRequestManager.getInstance().release();
    }
}
