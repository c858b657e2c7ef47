/*
 * Second step of creating a hometown: takes the province, city and area chosen earlier as
 * serialised City extras and shows a name field. The next button turns down an empty name with a
 * toast. The lifecycle overrides only call through to the superclass.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.City;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

public class CreateVillage2Activity extends BaseModuleActivity {

    City provinece;
    City city;
    City area;

    @BindView(R.id.edt_name)
    EditText edtName;

    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_village2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each extra is cast to City, and a missing extra leaves its field null.
        provinece = (City) getIntent().getSerializableExtra("province");
        city = (City) getIntent().getSerializableExtra("city");
        area = (City) getIntent().getSerializableExtra("area");
    }

    @Override
    public void initStatusBar() {
        // Makes the status bar translucent with an alpha of 0 over llBg, so the layout's top
        // background shows behind it.
        StatusBarUtil.setTranslucentForImageView(this, 0, llBg);
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        // The name is checked as typed, so a name of only spaces does not count as empty.
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.showToast("家乡名字不能为空");
            return;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
