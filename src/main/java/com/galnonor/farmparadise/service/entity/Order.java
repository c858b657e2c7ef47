/*
 * Describes an order: its number, amounts and prices as strings, a commodity id and quantity, a
 * list of ShoppingTrolley entries and int status codes. It implements Serializable, and
 * ShoppingTrolley does as well, so an order and its list can be written in one piece.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    /**
     * Money values here are Strings, so sums and comparisons require parsing first. Comparing the
     * strings "9.5" and "10.0" as text would put 9.5 after 10.0.
     */
    private String totalAmount;
    private List<ShoppingTrolley> commodityBoList;
    private String orderNo;
    private String localContent;
    private int number;
    /**
     * commodityId and id are boxed and may be null; only id has a setter.
     */
    private Long commodityId;
    private Long id;
    private int tradeType;
    private int type;
    private String transactionPrice;
    private String unitPrice;
    private String originalPrice;
    /**
     * status, receivingStatus and evaluateStatus are int codes with no setters and read 0 when
     * unset.
     */
    private int status;
    private int receivingStatus;
    private int evaluateStatus;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<ShoppingTrolley> getCommodityBoList() {
        return commodityBoList;
    }

    public void setCommodityBoList(List<ShoppingTrolley> commodityBoList) {
        this.commodityBoList = commodityBoList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLocalContent() {
        return localContent;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Long getCommodityId() {
        return commodityId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTradeType() {
        return tradeType;
    }

    public int getType() {
        return type;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public int getStatus() {
        return status;
    }

    public int getReceivingStatus() {
        return receivingStatus;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }
}
