/*
 * Response wrapper for a paged list of camera entries: LiveList holds the records plus paging
 * counters, and each Live entry holds stream, camera, area-code and advert fields.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.ArrayList;

public class LiveListEntity extends HttpResult {
    public LiveList data;


    public static class LiveList {
        /**
         * records starts empty, so a page without records can be iterated without a null check.
         */
        public ArrayList<Live> records = new ArrayList<>();
        public boolean searchCount;
        public int pages;
        public int size;
        public int current;
        public int total;
    }

    public static class Live {
        public int count;
        /**
         * camRtmp, camUid, camUserName and camPassword start as empty strings; the other String
         * fields start null.
         */
        public String camRtmp = "";
        public int voteNum;
        public int showType;
        public int id;
        public String camImage;
        public String createTime;
        public String camName;
        public String camUid = "";
        public int state;
        public String camUserName = "";
        public String camPassword = "";
        public String provinceCode;
        public String areaCode;
        public String cityCode;
        public String streetCode;
        public int levelType;
        public int camLevelType;
        public String camTitle;
        public ArrayList<Advers> levelAdvers = new ArrayList<>();


    }

}
