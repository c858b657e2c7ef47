/*
 * A product record that is both read from responses and built by hand through setters. Prices,
 * amounts, quantity and group numbers are Strings, so any arithmetic must parse them first and
 * handle null. Serializable lets a whole Commodity travel through Java serialization, because
 * every field is a String, a primitive or a boxed Long. Some fields can only be read and a few can
 * only be written, so a hand-built instance fills just part of the record.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class Commodity implements Serializable {
    private long id;
    private String name;
    private String oriAmount;
    private String iconUrl;
    private String specification;
    private String spellGroupPrice;
    /**
     * Boxed, so null means no user is attached, unlike the primitive ids, which default to 0.
     * Unboxing it into a long while null throws NullPointerException.
     */
    private Long userId;
    private String advertisingImg;
    private String titleName;
    private String spellGroupNumber;
    /**
     * Write-only here: setTradeType stores it, but no getter in this class returns it.
     */
    private int tradeType;
    private String quantity;
    private long commodityTypeId;
    /**
     * Boxed like userId: null when no village is set, and unboxing it while null throws
     * NullPointerException.
     */
    private Long villageId;
    private String nickName;
    private String commodityName;
    private String villageName;
    private String province;
    private String city;
    /**
     * Has no setter, unlike oriAmount, so on a Commodity built by hand it stays null.
     */
    private String amount;
    /**
     * Write-only, like tradeType: set through setShopId and never read in this class.
     */
    private long shopId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriAmount() {
        return oriAmount;
    }

    public void setOriAmount(String oriAmount) {
        this.oriAmount = oriAmount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getSpellGroupPrice() {
        return spellGroupPrice;
    }

    public void setSpellGroupPrice(String spellGroupPrice) {
        this.spellGroupPrice = spellGroupPrice;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAdvertisingImg() {
        return advertisingImg;
    }

    public void setAdvertisingImg(String advertisingImg) {
        this.advertisingImg = advertisingImg;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getSpellGroupNumber() {
        return spellGroupNumber;
    }

    public void setSpellGroupNumber(String spellGroupNumber) {
        this.spellGroupNumber = spellGroupNumber;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public long getCommodityTypeId() {
        return commodityTypeId;
    }

    public void setCommodityTypeId(long commodityTypeId) {
        this.commodityTypeId = commodityTypeId;
    }

    public Long getVillageId() {
        return villageId;
    }

    public void setVillageId(Long villageId) {
        this.villageId = villageId;
    }

    /**
     * From here to getAmount the fields have getters but no setters. A Commodity assembled with
     * setters therefore returns null from all of them.
     */
    public String getNickName() {
        return nickName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAmount() {
        return amount;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
