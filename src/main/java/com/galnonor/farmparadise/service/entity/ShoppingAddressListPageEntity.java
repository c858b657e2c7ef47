/*
 * Extends HttpResult with one page of ShoppingAddress records, the current page number and the
 * page count. records can be null, so check it before iterating.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class ShoppingAddressListPageEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShoppingAddress> records;
        private int current;
        private int pages;

        public List<ShoppingAddress> getRecords() {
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
