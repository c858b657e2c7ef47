/*
 * Extends HttpResult with one page of UserEntity records, the current page, the page count and the
 * total count. All three counts are ints that read 0 when absent.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class UserListPageEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserEntity> records;
        private int current;
        private int pages;
        private int total;

        public List<UserEntity> getRecords() {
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
