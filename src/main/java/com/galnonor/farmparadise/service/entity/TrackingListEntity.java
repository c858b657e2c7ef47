/*
 * Extends HttpResult with a plain list of Tracking in data.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class TrackingListEntity extends HttpResult {
    private List<Tracking> data;

    public List<Tracking> getData() {
        return data;
    }
}
