package com.galnonor.farmparadise.db;

/**
 * One locally stored browsing-history row: the viewed item's id and kind, the view time in millis
 * and the item itself as JSON (an IssueVo for TYPE_FEED, a Commodity for TYPE_PRODUCT).
 */
public class BrowsingHistoryData {

    public static final int TYPE_FEED = 1;
    public static final int TYPE_PRODUCT = 2;

    private String resId;
    private int type;
    private long time;
    private String data;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
