/*
 * Describes a village: province, city, district and street names with a code for each, two
 * position strings, a name, a synopsis, video and icon resources, and a list of VillageRes. It
 * implements Serializable, so the whole object, list included, can be written at once, provided
 * each list element is Serializable.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;
import java.util.List;

public class Village implements Serializable {
    private Long id;
    /**
     * Each place level has both a name and a code. They are independent fields, so setting
     * provinceCode does not update province, and the two can disagree.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String streetCode;
    private String city;
    private String district;
    private String street;
    /**
     * longitude and dimensionality are strings, so they must be parsed before any numeric use. A
     * malformed value fails only at that parse.
     */
    private String longitude;
    private String dimensionality;
    private String name;
    private String synopsis;
    private String publicityVideoRes;
    /**
     * icons is one string, not a list; if it holds several entries, callers must split it.
     */
    private String icons;
    private String province;
    /**
     * villageResList has a getter but no setter, and the getter returns the field itself, so
     * changing the returned list changes this village.
     */
    private List<VillageRes> villageResList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDimensionality() {
        return dimensionality;
    }

    public void setDimensionality(String dimensionality) {
        this.dimensionality = dimensionality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getPublicityVideoRes() {
        return publicityVideoRes;
    }

    public void setPublicityVideoRes(String publicityVideoRes) {
        this.publicityVideoRes = publicityVideoRes;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<VillageRes> getVillageResList() {
        return villageResList;
    }
}
