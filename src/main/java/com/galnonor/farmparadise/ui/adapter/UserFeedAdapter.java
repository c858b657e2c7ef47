/*
 * A feed variant that reuses RecommendAdapter's binding. It then changes header rows so that the
 * delete action shows only on the viewer's own posts and follow is always hidden.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;

public class UserFeedAdapter extends RecommendAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IssueListBaseEntity data) {
        super.convert(baseViewHolder, data);
        // Runs after super.convert, so it overrides the follow visibility chosen there. The login
        // user is read here without the base's isLogin check.
        switch (data.getItemType()){
            // top row of an issue
            case IssueListBaseEntity.VIEW_TOP:
                if (LoginUserManager.getInstance().getLoginUser().getUserId()==data.getIssueEntity().getUserId()){
                    baseViewHolder.setGone(R.id.tv_delete,false);
                }else {
                    baseViewHolder.setGone(R.id.tv_delete,true);

                }
                baseViewHolder.setGone(R.id.tv_follow,true);

                break;
        }
    }
}
