/*
 * Describes one cart line: a commodity with name and icon, a count, price fields as strings, a
 * nickname and head image, and several ids. It is Serializable, which lets Order carry a list of
 * these.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class ShoppingTrolley implements Serializable {
    /**
     * num is not tied to totalPrice, totalAmount or unitAmount here. Changing num updates no
     * total, so callers must set those themselves.
     */
    private int num;
    private Long id;
    /**
     * storeUserId and userId are primitive longs that read 0 when unset, while id and commodityId
     * are boxed and can be null.
     */
    private long storeUserId;
    private String price;
    private Long commodityId;
    private String commodityName;
    private String commodityIcon;
    private String nickName;
    private String headImg;
    private String unitAmount;
    private String totalAmount;
    private String totalPrice;
    private long userId;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStoreUserId() {
        return storeUserId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(Long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityIcon() {
        return commodityIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setUnitAmount(String unitAmount) {
        this.unitAmount = unitAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
