package com.galnonor.farmparadise.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the issue detail list: 1 text, 2 image, 3 video, 4 comment, 5 reply.
 */
public abstract class IssueDetailListBaseEntity implements MultiItemEntity {
}
