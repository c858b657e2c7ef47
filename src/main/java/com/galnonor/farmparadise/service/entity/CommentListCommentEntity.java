/*
 * Comment row whose item type is always VIEW_COMMENT, 1.
 */
package com.galnonor.farmparadise.service.entity;

public class CommentListCommentEntity extends CommentListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_COMMENT;
    }
}
