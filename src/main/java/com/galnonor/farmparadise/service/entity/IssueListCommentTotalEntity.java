package com.galnonor.farmparadise.service.entity;

/**
 * "Show all N comments" row under an issue.
 */
public class IssueListCommentTotalEntity extends IssueListBaseEntity {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getItemType() {
        return VIEW_COMMENT_TOTAL;
    }
}
