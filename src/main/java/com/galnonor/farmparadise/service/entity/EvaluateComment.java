/*
 * An evaluation as shown to readers. It forms a tree because evaluateVos holds replies of the same
 * type, and each reply may carry its own list. likeStatus and likeNum have setters, so they can be
 * changed in place after loading without refetching. The user, parent user and target ids are
 * boxed, so null marks them absent, while id and fastTarget are primitives that default to 0.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class EvaluateComment {
    /**
     * Nested replies of this same class. The field stays null unless filled, so walking the tree
     * needs a null check at every level.
     */
    private List<EvaluateComment> evaluateVos;
    private Long userId;
    private int likeStatus;
    private long id;
    private String content;
    private int likeNum;
    private int type;
    private String nickName;
    /**
     * Read-only: no setter exists, so it is null unless filled from outside.
     */
    private String levelName;
    private String createAt;
    /**
     * Read-only like levelName: it has a getter but no setter.
     */
    private String headImg;
    private long fastTarget;
    private Long parentUserId;
    /**
     * Readable but not settable here; Evaluate offers the matching setter.
     */
    private String addition;
    /**
     * Write-only: setTargetId stores it, but no getter here returns it.
     */
    private Long targetId;

    public List<EvaluateComment> getEvaluateVos() {
        return evaluateVos;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevelName() {
        return levelName;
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

    public long getFastTarget() {
        return fastTarget;
    }

    public void setFastTarget(long fastTarget) {
        this.fastTarget = fastTarget;
    }

    public Long getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(Long parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getAddition() {
        return addition;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }
}
