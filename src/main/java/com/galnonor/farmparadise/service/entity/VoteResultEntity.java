/*
 * HttpResult response whose data identifies one content entry by its id, child id and type.
 */
package com.galnonor.farmparadise.service.entity;

public class VoteResultEntity extends HttpResult {

    public Data data;

    public static class Data {

        public int contentChildId;
        public int contentId;
        public int contentType;

    }
}
