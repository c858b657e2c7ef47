/*
 * Issue list row whose item type is always VIEW_SPACE, 6.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueListCommentSpaceViewEntity extends IssueListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_SPACE;
    }
}
