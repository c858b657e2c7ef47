package com.galnonor.farmparadise.interfaces;

import com.galnonor.farmparadise.service.entity.City;
import com.galnonor.farmparadise.service.entity.Village;

import java.util.List;

/**
 * Region picker steps: province, city, area and street lists (each with the parent code that was
 * queried), then the villages of the chosen street.
 */
public interface OnCityDataRefresh {
    void onProvinceList(List<City> list);

    void onProvinceFailed();

    void onCityList(List<City> list, String code);

    void onCityFailed();

    void onAreaList(List<City> list, String code);

    void onAreaFailed();

    void onStreetList(List<City> list, String code);

    void onStreetFailed();

    void onVillageList(List<Village> list);

    void onVillageFailed();
}
