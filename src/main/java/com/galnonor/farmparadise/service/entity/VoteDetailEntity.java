/*
 * HttpResult response for one vote's details. Detail holds the vote's metadata along with its
 * attached files and its entries. Each VoteRes describes one entry with its content fields, vote
 * count and voteFlag.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.ArrayList;

public class VoteDetailEntity extends HttpResult {

    public Detail data;

    public static class Detail {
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
         * The applicant id is held as a String here, unlike the long used in VoteApply.
         */
        public String voteApplyerId;
        public String voteDesc;
        public String voteId;
        public String voteTitle;
        /**
         * Both lists start empty, so a Detail whose lists are never assigned still iterates as
         * empty rather than null.
         */
        public ArrayList<FileRes> cpFileResList = new ArrayList<>();
        public ArrayList<VoteRes> voteContentResList = new ArrayList<>();
    }

    public static class VoteRes {

        public int contentChildId;
        public int contentId;
        /**
         * Text fields default to empty strings, so readers see "" rather than null when a value
         * was never assigned.
         */
        public String contentImage = "";
        public String contentName = "";
        public String contentRtmp = "";
        public String contentTitle = "";
        public int contentType;
        public int levelType;
        public int villageType;
        public String voteContentId;
        public boolean voteFlag;
        public int voteNum;

    }
}
