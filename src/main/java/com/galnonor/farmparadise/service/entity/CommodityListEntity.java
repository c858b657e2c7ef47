/*
 * An HttpResult whose data is an unpaged list of Commodity records.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class CommodityListEntity extends HttpResult {
    private List<Commodity> data;

    public List<Commodity> getData() {
        return data;
    }
}
