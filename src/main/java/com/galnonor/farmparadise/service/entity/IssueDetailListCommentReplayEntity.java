/*
 * Issue detail row holding a comment and a second EvaluateComment in parentComment, each set
 * separately; its item type is a fixed literal.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueDetailListCommentReplayEntity extends IssueDetailListBaseEntity {
    private EvaluateComment parentComment;
    private EvaluateComment comment;

    public EvaluateComment getParentComment() {
        return parentComment;
    }

    public void setParentComment(EvaluateComment parentComment) {
        this.parentComment = parentComment;
    }

    public EvaluateComment getComment() {
        return comment;
    }

    public void setComment(EvaluateComment comment) {
        this.comment = comment;
    }

    @Override
    public int getItemType() {
        // Fixed at 5, one above the single-comment row's 4, so the two row kinds never share a
        // type.
        return 5;
    }
}
