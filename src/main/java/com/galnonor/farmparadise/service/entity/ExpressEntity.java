package com.galnonor.farmparadise.service.entity;

import java.util.List;

/**
 * Express tracking answer, parsed from the msg text of an HttpResult; code "OK" means success and
 * list holds the tracking steps.
 */
public class ExpressEntity {
    private String code;
    private String msg;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
