/*
 * One withdrawal record as read from the server: the amount and creation time kept as strings,
 * plus an integer status, with getters only.
 */
package com.galnonor.farmparadise.service.entity;

public class WithdrawOrder {
    private String withdrawAmount;
    private String createAt;
    private int status;

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public int getStatus() {
        return status;
    }
}
