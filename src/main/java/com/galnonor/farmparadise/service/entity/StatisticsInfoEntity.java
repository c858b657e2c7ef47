/*
 * Wraps one StatisticsInfo as the data payload of an HttpResult response; data stays null until
 * set.
 */
package com.galnonor.farmparadise.service.entity;

public class StatisticsInfoEntity extends HttpResult {
    private StatisticsInfo data;

    public StatisticsInfo getData() {
        return data;
    }

    public void setData(StatisticsInfo data) {
        this.data = data;
    }
}
