package com.galnonor.farmparadise.service.entity;

public class VipChange extends HttpResult {

    /**
     * Payload of the level change; null until assigned.
     */
    public Data data;

    public static class Data {
        /**
         * levelType : 村民等级（对应村民详情data中的levelType)
         * memberType : 模式（0：年 ，1：月）
         * userId : 用户id
         */

        public int levelType;
        public int memberType;
        public long userId;
    }
}
