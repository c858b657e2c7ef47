/*
 * Issue list row whose item type is always VIEW_MENU, 3.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueListMenuEntity extends IssueListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_MENU;
    }
}
