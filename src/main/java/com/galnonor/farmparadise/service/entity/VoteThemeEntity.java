package com.galnonor.farmparadise.service.entity;

import java.util.ArrayList;

public class VoteThemeEntity extends HttpResult {

    public Data data;

    public static class Data {
        /**
         * current : 当前页
         * records : 列表数据
         * size : 每页大小
         * total : 总数
         */

        public int current;
        /**
         * pages and searchCount are not in the list above; they are paging values sent with
         * records.
         */
        public int pages;
        public boolean searchCount;
        public int size;
        public int total;
        /**
         * Starts empty when constructed, so an unset page iterates as no items.
         */
        public ArrayList<VoteTheme> records = new ArrayList<>();

    }

    public static class VoteTheme  {
        /**
         * creator : 创建人
         * endDate : 结束时间
         * startDate : 开始时间
         * status : 状态（1：未开始，2：进行中，3：结束）
         * voteApplyer : 申请人
         * voteApplyerId : 申请人id
         * voteDesc : 备注
         * voteId : 投票id
         * voteTitle : 投票标题
         */

        public int creator;
        public String endDate;
        public String startDate;
        public int status;
        public String voteApplyer;
        /**
         * voteApplyerId is an int here but a String in VoteDetailEntity.Detail.
         */
        public int voteApplyerId;
        public String voteDesc;
        public String voteId;
        public String voteTitle;
        public ArrayList<FileRes> cpFileResList = new ArrayList<>();

    }
}
