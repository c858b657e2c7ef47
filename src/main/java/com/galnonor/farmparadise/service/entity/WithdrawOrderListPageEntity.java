/*
 * Paged server answer for withdrawal records: its data bean holds one page of WithdrawOrder
 * entries with the current page number and the total number of pages.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class WithdrawOrderListPageEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WithdrawOrder> records;
        private int current;
        private int pages;

        public List<WithdrawOrder> getRecords() {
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
