/*
 * Receives the results of the province, city, area, street and village lookups that
 * CreateVillageActivity starts, and applies them straight to that activity's adapters and
 * selection fields. Each list callback fills the matching adapter and closes the loading
 * indicator, and each failure callback only closes it. Picking a street leads to onVillageList,
 * which asks the user to confirm. It then posts either a new village built from the current
 * selections or a hometown record that points at the first existing village. On success the
 * village is saved for the logged-in user, a join event is posted and the activity finishes.
 */
package com.galnonor.farmparadise.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnCityDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.City;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.CityRequestManager;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.List;

/**
 * Works through the activity's package-private fields, so those must stay visible in this package
 * and be set before any callback runs. The activity builds its adapters in initAdapter before it
 * sends the first request.
 */
class CityDataListener implements OnCityDataRefresh {
    final CreateVillageActivity activity;

    CityDataListener(CreateVillageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProvinceList(List<City> list) {
        activity.closeLoading();
        activity.provinceAdapter.setNewInstance(list);
    }

    @Override
    public void onProvinceFailed() {
        activity.closeLoading();
    }

    @Override
    public void onCityList(List<City> list, String code) {
        activity.cityAdapter.setNewInstance(list);
        activity.closeLoading();
    }

    @Override
    public void onCityFailed() {
        activity.closeLoading();
    }

    @Override
    public void onAreaList(List<City> list, String code) {
        activity.closeLoading();
        activity.areaAdapter.setNewInstance(list);
    }

    @Override
    public void onAreaFailed() {
        activity.closeLoading();
    }

    @Override
    public void onStreetList(List<City> list, String code) {
        // No streets for the selected area: offer the area itself as the hometown
        if ((list == null || list.isEmpty()) && activity.area != null && TextUtils.equals(activity.area.getCode(), code)) {
            DialogUtils.showDialog(activity, "无相关街道信息，是否以本区县作为家乡？", view -> {
                // The area is reused as the street, so the village lookup and any Village built
                // later take the area's name, code and coordinates.
                activity.street = activity.area;
                // The answer comes back to onVillageList through the activity's shared listener.
                CityRequestManager.getInstance().getVillageListData(activity, activity.province.getName(), activity.city.getName(), activity.area.getName(), activity.street.getName(), activity.onCityDataRefresh);
            });
        } else {
            activity.villageAdapter.setNewInstance(list);
        }
        activity.closeLoading();
    }

    @Override
    public void onStreetFailed() {
        activity.closeLoading();
    }

    @Override
    public void onVillageList(final List<Village> list) {
        // No village exists under this street yet, so confirming creates one named after the
        // street.
        if (list == null || list.isEmpty()) {
            DialogUtils.showDialog(activity, String.format("您确定要加入%s吗？", activity.street.getName()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Village village = new Village();
                    village.setProvince(activity.province.getName());
                    village.setProvinceCode(activity.province.getCode());
                    village.setCity(activity.city.getName());
                    village.setCityCode(activity.city.getCode());
                    village.setStreet(activity.street.getName());
                    // The street name is also used as the village name.
                    village.setName(activity.street.getName());
                    village.setStreetCode(activity.street.getCode());
                    village.setDistrict(activity.area.getName());
                    village.setDistrictCode(activity.area.getCode());
                    // Coordinates are sent as strings: appending an empty string turns each number
                    // into text, and the latitude goes into the dimensionality field.
                    village.setLongitude(activity.street.getLng() + "");
                    village.setDimensionality(activity.street.getLat() + "");
                    // The village is passed as the extra so that the success handler can give it
                    // the id the server returns before saving it.
                    HttpUtils.with(activity).doJsonPost().url(HttpApiConstant.URL_VILLAGE_ADD).setJson(new Gson().toJson(village)).enqueue(new CommonHttpExtraCallback<HttpResultForId, Village>(village) {
                        @Override
                        public void serviceSuccessResult(HttpResultForId data, Village extra) {
                            ToastUtils.showToast("加入家乡成功");
                            // The server's new id is stored on the village before it is saved
                            // locally, so the saved village carries that id.
                            extra.setId(data.getData().getId());
                            LoginUserManager.getInstance().saveVillage(extra);
                            // Unlike the branch for an existing village, this event is posted
                            // without an id.
                            EventTagUtils.post("join_hometown_success");
                            activity.finish();
                        }

                        @Override
                        public void serviceFailedResult(HttpResultForId data) {
                            super.serviceFailedResult(data);
                        }
                    });
                }
            });

        } else {
            // One or more villages match, so the user joins the first one in the list and the
            // others are not used.
            DialogUtils.showDialog(activity, String.format("您确定要加入%s吗？", activity.street.getName()), view -> {
                Hometown hometown = new Hometown();
                hometown.setType(1);
                // Needs a logged-in user, because the hometown links that user's id to the chosen
                // village's id.
                hometown.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
                hometown.setVillageId(list.get(0).getId());
                HttpUtils.with(activity).doJsonPost().url(HttpApiConstant.URL_HOMETOWN_ADD).setJson(new Gson().toJson(hometown)).enqueue(new CommonHttpExtraCallback<HttpResult, Village>(list.get(0)) {
                    @Override
                    public void serviceSuccessResult(HttpResult data, Village extra) {
                        ToastUtils.showToast("加入家乡成功");
                        LoginUserManager.getInstance().saveVillage(extra);
                        EventTagUtils.post("join_hometown_success", extra.getId());
                        activity.finish();
                    }

                    @Override
                    public void serviceFailedResult(HttpResult data) {
                        super.serviceFailedResult(data);
                    }
                });

            });
        }

    }

    @Override
    public void onVillageFailed() {
        activity.closeLoading();
    }

}
