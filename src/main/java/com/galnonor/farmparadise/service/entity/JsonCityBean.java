/*
 * Maps one province entry to a picker row, where getPickerViewText returns the province name. Each
 * nested CityBean carries a city name and its area names as plain strings.
 */
package com.galnonor.farmparadise.service.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the province.json asset: [{"name":..,"city":[{"name":..,"area":[..]}]}].
 */
public class JsonCityBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    /**
     * getCityList reads the field named city, so the JSON key must stay city even though the
     * getter name differs.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
