/*
 * Extends HttpResult with one page of ShoppingTrolley records, the current page number and the
 * page count. records can be null, so check it before iterating.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class ShoppingTrolleyPageListEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShoppingTrolley> records;
        private int current;
        private int pages;

        public List<ShoppingTrolley> getRecords() {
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
