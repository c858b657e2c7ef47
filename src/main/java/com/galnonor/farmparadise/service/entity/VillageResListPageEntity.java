/*
 * Wraps a server answer whose data bean carries a list of village resource records, with no page
 * counters.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class VillageResListPageEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VillageRes> records;

        public List<VillageRes> getRecords() {
            return records;
        }
    }
}
