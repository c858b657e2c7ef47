/*
 * Adjusts header rows after the base binding. The admins list sets a 管理员 or 村民 role label, and
 * follow becomes a chat-or-follow button that is hidden only on the viewer's own posts. Unlike
 * VillageFeedAdapter, this class leaves the level badge untouched.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;

import java.util.List;

public class VillageOtherFeedAdapter extends RecommendAdapter {
    /**
     * Null hides the role label; any list, even an empty one, shows a label for every author.
     */
    private List<Long> admins;

    public List<Long> getAdmins() {
        return admins;
    }

    public void setAdmins(List<Long> admins) {
        this.admins = admins;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, IssueListBaseEntity data) {
        super.convert(baseViewHolder, data);
        switch (baseViewHolder.getItemViewType()){
            // top row of an issue
            case IssueListBaseEntity.VIEW_TOP:
                if (admins!=null){
                    baseViewHolder.setGone(R.id.tv_villager_type,false);

                    // With admins [3, 5], author 5 shows 管理员 and author 4 shows 村民.
                    if (admins.contains(data.getIssueEntity().getUserId())){
                        baseViewHolder.setText(R.id.tv_villager_type,"管理员");
                    }else {
                        baseViewHolder.setText(R.id.tv_villager_type,"村民");

                    }
                }else {
                    baseViewHolder.setGone(R.id.tv_villager_type,true);
                }

                // Unlike the base, an already-followed author keeps the button, relabelled 聊一聊.
                // The login user is read here without checking isLogin.
                if (data.getIssueEntity().getUserId() == LoginUserManager.getInstance().getLoginUser().getUserId()) {
                    baseViewHolder.setGone(R.id.tv_follow, true);
                } else {
                    baseViewHolder.setGone(R.id.tv_follow, false);
                    baseViewHolder.setText(R.id.tv_follow,data.getIssueEntity().getAttentionStatus()==1?"聊一聊":"关注");
                }


                break;
        }
    }
}
