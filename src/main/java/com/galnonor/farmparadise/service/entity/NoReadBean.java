/*
 * Extends HttpResult with a nested DataBean holding a single count, noRedNum, which reads 0 when
 * absent.
 */
package com.galnonor.farmparadise.service.entity;

public class NoReadBean extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int noRedNum;

        public int getNoRedNum() {
            return noRedNum;
        }
    }
}
