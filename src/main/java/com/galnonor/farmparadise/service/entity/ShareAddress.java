/*
 * Extends HttpResult with one Address; its six String fields start as empty strings, and id,
 * status and contentTypeId start at 0.
 */
package com.galnonor.farmparadise.service.entity;

public class ShareAddress extends HttpResult {
    public Address data;

    public static class Address {
        public long id;
        public int status;
        public String content = "";
        public String title = "";
        public String name = "";
        public String description = "";
        public String createAt = "";
        public String updateAt ="";
        public long contentTypeId;

    }
}
