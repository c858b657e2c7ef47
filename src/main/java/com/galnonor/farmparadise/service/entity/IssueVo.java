/*
 * Gathers what one issue entry shows: author details, village and place names, text fields, a tag,
 * counters, status flags, reminded ids, a level and lists of evaluations and resource links. It
 * implements Serializable, so it can be written as one object. That works only when every element
 * in its non-null lists is Serializable too. IssueRes is; Evaluate must be as well.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;
import java.util.List;

public class IssueVo implements Serializable {
    private List<IssueRes> resUrls;
    private String description;
    /**
     * type and issueType are two separate int codes. Each reads 0 when unset, so 0 cannot be told
     * apart from a missing value.
     */
    private int type;
    private String nickName;
    private String tagName;
    private String createAt;
    private String headImg;
    private String villageName;
    private String province;
    private String city;
    /**
     * attentionStatus and thumbUpNum are boxed, so unlike the int counters beside them they stay
     * null when never set. Unboxing a null into an int throws NullPointerException.
     */
    private Integer attentionStatus;
    /**
     * userId and villageId are primitive longs and read 0 when never set, while id below is a
     * boxed Long that stays null.
     */
    private long userId;
    private String content;
    private int shareNum;
    private int commentNum;
    private Integer thumbUpNum;
    private int likeStatus;
    private long villageId;
    private Long id;
    private int issueType;
    private String title;
    /**
     * reminds holds bare Long ids, not user objects, and stays null until set.
     */
    private List<Long> reminds;
    private String levelName;
    /**
     * evaluates is null until filled, so callers iterating it need a null check.
     */
    private List<Evaluate> evaluates;
    private int levelType;

    public List<IssueRes> getResUrls() {
        return resUrls;
    }

    public void setResUrls(List<IssueRes> resUrls) {
        this.resUrls = resUrls;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(Integer attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public Integer getThumbUpNum() {
        return thumbUpNum;
    }

    public void setThumbUpNum(Integer thumbUpNum) {
        this.thumbUpNum = thumbUpNum;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public long getVillageId() {
        return villageId;
    }

    public void setVillageId(long villageId) {
        this.villageId = villageId;
    }

    public Long getId() {
        return id;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReminds(List<Long> reminds) {
        this.reminds = reminds;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<Evaluate> getEvaluates() {
        return evaluates;
    }

    public int getLevelType() {
        return levelType;
    }
}
