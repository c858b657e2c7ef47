/*
 * Extends HttpResult with a DataBean holding only Tracking records, with no page number or page
 * count.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class TrackingPageListEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Tracking> records;

        public List<Tracking> getRecords() {
            return records;
        }
    }
}
