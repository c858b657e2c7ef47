/*
 * Comment row whose item type is always VIEW_REPLAY, 2.
 */
package com.galnonor.farmparadise.service.entity;

public class CommentListReplayEntity extends CommentListBaseEntity{
    @Override
    public int getItemType() {
        return VIEW_REPLAY;
    }
}
