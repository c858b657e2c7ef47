/*
 * An HttpResult whose data holds a session token, a numeric level type and the user id. All are
 * read-only, and the primitives default to 0 until filled.
 */
package com.galnonor.farmparadise.service.entity;

public class DaGenUser extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private int levelType;
        private long userId;

        public String getToken() {
            return token;
        }

        public int getLevelType() {
            return levelType;
        }

        public long getUserId() {
            return userId;
        }
    }
}
