package com.galnonor.farmparadise.service.entity;

/**
 * One preset recharge amount, as text.
 */
public class ChangeMoneyEntity {
    private String money;

    public ChangeMoneyEntity(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
