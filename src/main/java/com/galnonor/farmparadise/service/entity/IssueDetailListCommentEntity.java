/*
 * Issue detail row holding one EvaluateComment, whose item type is the literal 4 rather than a
 * named constant.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueDetailListCommentEntity extends IssueDetailListBaseEntity{
    private EvaluateComment comment;

    public EvaluateComment getComment() {
        return comment;
    }

    public void setComment(EvaluateComment comment) {
        this.comment = comment;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
