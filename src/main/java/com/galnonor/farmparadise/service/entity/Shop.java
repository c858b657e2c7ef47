/*
 * Describes a shop: address, name, legal person name, phone, email, license link, numeric ids and
 * a status code. Most fields can be set, but status has only a getter and userId only a setter.
 */
package com.galnonor.farmparadise.service.entity;

public class Shop {
    private String address;
    private String name;
    private String legalPersonName;
    private String telPhone;
    private String email;
    /**
     * id and userId are primitive longs that read 0 when never set, so 0 is the only sign of a
     * missing id.
     */
    private long id;
    /**
     * status reads 0 until filled, which matches an unset value.
     */
    private int status;
    /**
     * licenseUrl is stored as text, and nothing here checks its form.
     */
    private String licenseUrl;
    private long userId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
