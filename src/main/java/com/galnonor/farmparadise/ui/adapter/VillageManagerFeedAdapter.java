/*
 * A feed variant where, after the base binding, every header row hides follow and shows delete,
 * whoever wrote the post.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;

public class VillageManagerFeedAdapter extends RecommendAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IssueListBaseEntity data) {
        super.convert(baseViewHolder, data);
        // Because this runs after super.convert, these settings win over the base's follow logic
        // for every header.
        switch (baseViewHolder.getItemViewType()){
            // top row of an issue
            case IssueListBaseEntity.VIEW_TOP:
                baseViewHolder.setGone(R.id.tv_follow,true);
                baseViewHolder.setGone(R.id.tv_delete,false);
                break;
        }
    }
}
