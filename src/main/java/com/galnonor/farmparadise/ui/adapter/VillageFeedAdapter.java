/*
 * A feed variant that adds village context to header rows after the base binding. It adds a role
 * badge driven by the admins list, a level badge, and a follow button that stays visible for
 * followed authors with a different label.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;

import java.util.List;

public class VillageFeedAdapter extends RecommendAdapter {
    /**
     * Ids of administrators. Null hides the role badge, while any non-null list, even an empty
     * one, shows 管理员 or 村民 on every header row.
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
        // top row of an issue
        if (baseViewHolder.getItemViewType() == IssueListBaseEntity.VIEW_TOP) {
            IssueVo vo=data.getIssueEntity();

            if (admins!=null){
                baseViewHolder.setGone(R.id.tv_villager_type,false);

                // The author id is autoboxed to match the Long entries. With admins [7], author 7
                // shows 管理员 and author 8 shows 村民.
                if (admins.contains(vo.getUserId())){
                    baseViewHolder.setText(R.id.tv_villager_type,"管理员");
                }else {
                    baseViewHolder.setText(R.id.tv_villager_type,"村民");

                }
            }else {
                baseViewHolder.setGone(R.id.tv_villager_type,true);
            }
            // Level type 1 hides the badge and 2 shows it; any other value leaves tv_vip as the
            // recycled view last had it.
            if (vo.getLevelType()==1){
                baseViewHolder.setGone(R.id.tv_vip,true);
            }else if (vo.getLevelType()==2){
                baseViewHolder.setVisible(R.id.tv_vip,true);
            }
            // Replaces the base rule: only the viewer's own posts hide follow. A followed author
            // keeps the button, labelled 聊一聊 instead of 关注.
            if (vo.getUserId() == LoginUserManager.getInstance().getLoginUser().getUserId()) {
                baseViewHolder.setGone(R.id.tv_follow, true);
            } else {
                baseViewHolder.setGone(R.id.tv_follow, false);
                baseViewHolder.setText(R.id.tv_follow,vo.getAttentionStatus()==1?"聊一聊":"关注");
            }
        }
    }
}
