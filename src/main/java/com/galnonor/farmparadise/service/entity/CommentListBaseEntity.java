/*
 * Describes one row of a comment list, keyed by one of three view codes, with two EvaluateComment
 * slots set independently. Subclasses fix the code; base instances report whatever setType stored.
 */
package com.galnonor.farmparadise.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommentListBaseEntity implements MultiItemEntity {
    /**
     * Codes start at 1, so the default type 0 matches none of them.
     */
    public static final int VIEW_COMMENT = 1;
    public static final int VIEW_REPLAY = 2;
    public static final int VIEW_COMMENT_SHOW_ALL = 3;

    private int type;
    private EvaluateComment evaluateComment;
    private EvaluateComment parentComment;

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EvaluateComment getEvaluateComment() {
        return evaluateComment;
    }

    public void setEvaluateComment(EvaluateComment evaluateComment) {
        this.evaluateComment = evaluateComment;
    }

    public EvaluateComment getParentComment() {
        return parentComment;
    }

    public void setParentComment(EvaluateComment parentComment) {
        this.parentComment = parentComment;
    }
}
