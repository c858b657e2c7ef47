/*
 * Lets the user pick a hometown by stepping down through province, city, area and street lists,
 * each in its own RecyclerView. switchStatus decides which list and which breadcrumb labels show
 * for the current step and records that step in type. The back key uses type to go up one level.
 * Each item click stores the chosen City, moves to the next step and asks CityRequestManager for
 * the next level, and CityDataListener fills the adapters as results arrive. Tapping a street
 * requests the villages under the whole selection, and CityDataListener then handles joining or
 * creating one.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.interfaces.OnCityDataRefresh;
import com.galnonor.farmparadise.service.entity.City;
import com.galnonor.farmparadise.service.manager.CityRequestManager;
import com.galnonor.farmparadise.ui.adapter.CityAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;

import java.util.ArrayList;

public class CreateVillageActivity extends BaseModuleActivity {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.rv_village)
    RecyclerView rvVillage;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.v_province)
    View vProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.v_city)
    View vCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_city_info)
    TextView tvCityInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_village;
    }

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("新建家乡");
        // The province step is shown before the adapters exist, so switchStatus may touch only
        // views here.
        switchStatus(TYPE_PROVINCE);
        initAdapter();
        // Requests run after initAdapter because the listener's callbacks write into the adapters.
        requestData();

    }

    private void requestData() {
        showLoading();
        // The loading indicator is closed by the listener's onProvinceList or onProvinceFailed.
        CityRequestManager.getInstance().getProviveListData(this, onCityDataRefresh);
    }

    private void initAdapter() {
        provinceAdapter = new CityAdapter();
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> {
            City city = (City) adapter.getData().get(position);
            switchStatus(TYPE_CITY);
            province = city;
            tvProvince.setText(city.getName());
            // Re-picking the same province just reopens the city list without refetching, unless
            // that list is empty. A different one clears the old cities first so they are not shown
            // while the new list loads.
            if (!TextUtils.equals(provinceCode, city.getCode()) || cityAdapter.getData().isEmpty()) {
                provinceCode = city.getCode();
                // Empties the city list until onCityList replaces it with the new province's
                // cities.
                cityAdapter.setNewInstance(new ArrayList());
                showLoading();
                CityRequestManager.getInstance().getCityListData(this, city.getCode(), onCityDataRefresh);
            }
        });
        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        rvProvince.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter();
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        rvCity.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            City city = (City) adapter.getData().get(position);
            tvCity.setText(city.getName());
            this.city = city;
            switchStatus(TYPE_AREA);
            // Same rule as the province list: refetch only when the code changes or the list is empty.
            if (!TextUtils.equals(cityCode, city.getCode()) || areaAdapter.getData().isEmpty()) {
                cityCode = city.getCode();
                areaAdapter.setNewInstance(new ArrayList());
                showLoading();
                CityRequestManager.getInstance().getAreaListData(this, city.getCode(), onCityDataRefresh);
            }
        });

        areaAdapter = new CityAdapter();
        rvArea.setLayoutManager(new LinearLayoutManager(this));
        rvArea.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener((adapter, view, position) -> {
            City city = (City) adapter.getData().get(position);
            tvArea.setText(city.getName());
            this.area = city;
            switchStatus(TYPE_VILLAGE);
            btnNext.setEnabled(true);
            // Same refetch rule as above. Street results are shown in villageAdapter, so that
            // adapter is cleared while they load.
            if (!TextUtils.equals(areaCode, city.getCode()) || villageAdapter.getData().isEmpty()) {
                areaCode = city.getCode();
                villageAdapter.setNewInstance(new ArrayList());
                showLoading();
                CityRequestManager.getInstance().getStreetListData(this, city.getCode(), onCityDataRefresh);
            }
        });

        villageAdapter = new CityAdapter();
        rvVillage.setLayoutManager(new LinearLayoutManager(this));
        rvVillage.setAdapter(villageAdapter);
        villageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // province, city and area are already set here, because this list is reachable only
            // after choosing all three. The result goes to onVillageList, which asks the user to
            // confirm joining.
            street = (City) adapter.getData().get(position);
            CityRequestManager.getInstance().getVillageListData(this, province.getName(), city.getName(), area.getName(), street.getName(), onCityDataRefresh);

        });
    }

    /**
     * Built while the activity's fields are initialised. The listener only keeps the activity
     * reference and reads the adapter fields later, after initAdapter has set them.
     */
    OnCityDataRefresh onCityDataRefresh = new CityDataListener(CreateVillageActivity.this);

    CityAdapter provinceAdapter;
    City province;
    CityAdapter cityAdapter;
    City city;
    CityAdapter areaAdapter;
    City area;
    CityAdapter villageAdapter;
    City street;

    /**
     * Codes of the last province, city and area whose child list was requested. Picking the same
     * item again compares against these and skips the refetch.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == TYPE_VILLAGE) {
                switchStatus(TYPE_AREA);
            } else if (type == TYPE_AREA) {
                switchStatus(TYPE_CITY);
            } else if (type == TYPE_CITY) {
                switchStatus(TYPE_PROVINCE);
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static final int TYPE_PROVINCE = 1;
    private static final int TYPE_CITY = 2;
    private static final int TYPE_AREA = 3;
    private static final int TYPE_VILLAGE = 4;
    /**
     * Current step. It is 0 until initData calls switchStatus(TYPE_PROVINCE).
     */
    int type = 0;

    /**
     * Each known case sets the visibility of all four lists, so exactly one RecyclerView shows,
     * and shows the breadcrumb label of each level already chosen. The divider under the newest
     * chosen level uses c10 and earlier levels use c18. The next button is enabled only in the
     * street step, and any other value changes only type.
     */
    private void switchStatus(int type) {
        this.type = type;
        switch (type) {
            case TYPE_PROVINCE:
                tvCityInfo.setVisibility(View.VISIBLE);
                tvProvince.setVisibility(View.GONE);
                vProvince.setVisibility(View.GONE);
                tvCity.setVisibility(View.GONE);
                vCity.setVisibility(View.GONE);
                tvArea.setVisibility(View.GONE);
                rvProvince.setVisibility(View.VISIBLE);
                rvCity.setVisibility(View.GONE);
                rvArea.setVisibility(View.GONE);
                rvVillage.setVisibility(View.GONE);
                btnNext.setEnabled(false);
                break;
            case TYPE_CITY:
                tvCityInfo.setVisibility(View.GONE);
                tvProvince.setVisibility(View.VISIBLE);
                vProvince.setVisibility(View.VISIBLE);
                vProvince.setBackgroundColor(getResources().getColor(R.color.c10));
                vCity.setVisibility(View.GONE);
                tvArea.setVisibility(View.GONE);
                tvCity.setVisibility(View.GONE);
                rvProvince.setVisibility(View.GONE);
                rvCity.setVisibility(View.VISIBLE);
                rvArea.setVisibility(View.GONE);
                rvVillage.setVisibility(View.GONE);
                btnNext.setEnabled(false);
                break;
            case TYPE_AREA:
                tvCityInfo.setVisibility(View.GONE);
                tvProvince.setVisibility(View.VISIBLE);
                vProvince.setVisibility(View.VISIBLE);
                vProvince.setBackgroundColor(getResources().getColor(R.color.c18));
                tvCity.setVisibility(View.VISIBLE);
                vCity.setVisibility(View.VISIBLE);
                vCity.setBackgroundColor(getResources().getColor(R.color.c10));
                tvArea.setVisibility(View.GONE);
                rvProvince.setVisibility(View.GONE);
                rvCity.setVisibility(View.GONE);
                rvArea.setVisibility(View.VISIBLE);
                rvVillage.setVisibility(View.GONE);
                btnNext.setEnabled(false);
                break;
            case TYPE_VILLAGE:
                tvCityInfo.setVisibility(View.GONE);
                tvProvince.setVisibility(View.VISIBLE);
                vProvince.setVisibility(View.VISIBLE);
                vProvince.setBackgroundColor(getResources().getColor(R.color.c18));
                tvCity.setVisibility(View.VISIBLE);
                vCity.setVisibility(View.VISIBLE);
                vCity.setBackgroundColor(getResources().getColor(R.color.c18));
                tvArea.setVisibility(View.VISIBLE);
                rvProvince.setVisibility(View.GONE);
                rvCity.setVisibility(View.GONE);
                rvArea.setVisibility(View.GONE);
                rvVillage.setVisibility(View.VISIBLE);
                btnNext.setEnabled(true);
                break;
        }
    }
}
