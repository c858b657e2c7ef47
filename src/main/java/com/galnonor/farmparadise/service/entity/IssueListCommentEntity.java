/*
 * Issue list row carrying one Evaluate, always reported as VIEW_COMMENT, whose value is 4.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueListCommentEntity extends IssueListBaseEntity{
    private Evaluate evaluate;

    public Evaluate getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    @Override
    public int getItemType() {
        return VIEW_COMMENT;
    }
}
