/*
 * An HttpResult carrying a single text through getData().getContent(). The data object stays null
 * unless it is filled, so that call needs a null check.
 */
package com.galnonor.farmparadise.service.entity;

public class ContentEntity extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
