/*
 * Holds a balance and a withdraw amount as read-only strings, so any arithmetic needs parsing
 * first.
 */
package com.galnonor.farmparadise.service.entity;

public class Money {
    private String balance;
    private String withdrawAmount;

    public String getBalance() {
        return balance;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }
}
