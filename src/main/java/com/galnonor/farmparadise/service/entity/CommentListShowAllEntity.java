/*
 * Comment row whose item type is always VIEW_COMMENT_SHOW_ALL, 3.
 */
package com.galnonor.farmparadise.service.entity;

public class CommentListShowAllEntity extends CommentListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_COMMENT_SHOW_ALL;
    }
}
