/*
 * One page of Commodity records in the HttpResult envelope. The data object holds the records, the
 * current page number and the page count. Together these tell a pager whether more pages follow.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class CommodityPageListEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Commodity> records;
        private int current;
        private int pages;

        public List<Commodity> getRecords() {
            return records;
        }

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }
    }
}
