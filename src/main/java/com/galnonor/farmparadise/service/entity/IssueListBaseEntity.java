/*
 * Base row for an issue list with six view codes from 1 to 6 and an IssueVo payload; subclasses
 * fix their code by overriding getItemType.
 */
package com.galnonor.farmparadise.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IssueListBaseEntity implements MultiItemEntity {

    public static final int VIEW_TOP = 1;
    public static final int VIEW_RES = 2;
    public static final int VIEW_MENU = 3;
    public static final int VIEW_COMMENT = 4;
    public static final int VIEW_COMMENT_TOTAL = 5;
    public static final int VIEW_SPACE = 6;
    private IssueVo issueEntity;
    private int type;
    @Override
    public int getItemType() {
        return type;
    }

    public IssueVo getIssueEntity() {
        return issueEntity;
    }

    public void setIssueEntity(IssueVo issueEntity) {
        this.issueEntity = issueEntity;
    }
}
