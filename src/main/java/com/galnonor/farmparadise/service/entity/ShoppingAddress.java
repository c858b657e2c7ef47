/*
 * Holds an address: recipient name, phone, province, city, district and street address, with a
 * boxed id and a primitive userId. It is Serializable, so a whole address can be written as one
 * object.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class ShoppingAddress implements Serializable {
    /**
     * id is a Long and stays null until set, while userId is a long that reads 0. userId has a
     * setter but no getter.
     */
    private Long id;
    private String realName;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    private long userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
