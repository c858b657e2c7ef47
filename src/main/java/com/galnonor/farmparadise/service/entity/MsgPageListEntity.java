/*
 * Extends HttpResult with a page of Msg records, its page number, page count and total.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class MsgPageListEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Msg> records;
        private int current;
        private int pages;
        /**
         * total is an Integer while current and pages are ints, so only total can be null when
         * absent.
         */
        private Integer total;

        public List<Msg> getRecords() {
            return records;
        }

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public Integer getTotal() {
            return total;
        }
    }
}
