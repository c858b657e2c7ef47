/*
 * An HttpResult whose data is a plain, unpaged list of City entries.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class CityListEntity extends HttpResult {
    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
