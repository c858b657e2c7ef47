/*
 * Request body for applying for a vote, holding its title, description, dates and applicant. It
 * also holds lists of chosen content options and attached files. Both lists start empty rather
 * than null, so callers can add entries directly without creating them first.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.ArrayList;

public class VoteApply {

    public long creator;
    public String endDate;
    public String startDate;
    public String voteApplyer;
    public long voteApplyerId;
    public String voteTitle;
    public String voteDesc;
    public ArrayList<Option> voteContentReqs = new ArrayList<>();
    public ArrayList<FileReq> cpFileReqs = new ArrayList<>();

    public static class Option {
        /**
         * contentChildId : 子id
         * contentId : id
         * contentType : 内容类型
         */

        public int contentChildId;
        public int contentId;
        public int contentType;

    }

    public static class FileReq {
        /**
         * fileName : 文件名
         * fileUrl : 文件url
         * type : 文件类型
         */

        public String fileName;
        public String fileUrl;
        public int type;

    }
}
