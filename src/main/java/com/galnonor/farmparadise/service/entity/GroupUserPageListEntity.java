/*
 * One page of GroupUser memberships in the HttpResult envelope. Besides the records, the current
 * page and the page count, data carries total, the count across all pages, which can be shown
 * without loading every page.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class GroupUserPageListEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GroupUser> records;
        private int current;
        private int pages;
        private int total;

        public List<GroupUser> getRecords() {
            return records;
        }

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }
    }
}
