/*
 * Binds a village record row from the IssueVo inside each IssueListBaseEntity: text, like and
 * comment counts, an optional tag, a video marker, a delete control and one thumbnail. The delete
 * control shows only when the logged-in user's id matches the record's user id, so getLoginUser()
 * must return a user whenever a row is bound.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.List;

public class VillageRecordAdapter extends BaseQuickAdapter<IssueListBaseEntity, BaseViewHolder> {

    public VillageRecordAdapter() {
        super(R.layout.item_village_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueListBaseEntity item) {
        IssueVo entity = item.getIssueEntity();

        // The tag view is hidden when the tag name is empty, so the wrapped text set just before
        // never shows in that case; the video marker is visible only for type 2.
        helper.setText(R.id.tv_content, entity.getContent())
                .setText(R.id.tv_like, String.format("%d点赞", entity.getThumbUpNum()))
                .setText(R.id.tv_comment, String.format("%d评论", entity.getCommentNum()))
                .setText(R.id.tv_tag, String.format("#%s#", entity.getTagName()))
                .setGone(R.id.tv_tag, TextUtils.isEmpty(entity.getTagName()))
                .setGone(R.id.img_video, item.getIssueEntity().getType() != 2);

        if (LoginUserManager.getInstance().getLoginUser().getUserId() == item.getIssueEntity().getUserId()) {
            helper.setGone(R.id.tv_delete_home, false);
        } else {
            helper.setGone(R.id.tv_delete_home, true);
        }

        // Hidden first so a recycled row never keeps an earlier record's thumbnail; it reappears
        // only when the first resource entry has a non-empty URL.
        helper.setGone(R.id.img_res, true);
        if (item.getIssueEntity().getResUrls() != null
                && !item.getIssueEntity().getResUrls().isEmpty()) {
            IssueRes res = item.getIssueEntity().getResUrls().get(0);
            if (!TextUtils.isEmpty(res.getUrl())) {
                // The URL field may hold several addresses; only the first parsed one is loaded,
                // and if parsing yields none the view is shown without a load.
                List<String> strings = StringUtils.stringToList(res.getUrl());
                helper.setGone(R.id.img_res, false);
                if (!strings.isEmpty()) {
                    GlideUtils.loadVideoFrame(MyApplication.getInstance(), strings.get(0), helper.getView(R.id.img_res));
                }
            }
        }

    }
}
