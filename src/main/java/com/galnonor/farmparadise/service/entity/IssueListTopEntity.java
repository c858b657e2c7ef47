/*
 * Issue list row whose item type is always VIEW_TOP, 1.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueListTopEntity extends IssueListBaseEntity {
    @Override
    public int getItemType() {
        return VIEW_TOP;
    }
}
