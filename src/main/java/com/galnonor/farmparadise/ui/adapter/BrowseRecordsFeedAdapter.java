/*
 * Lists browsed posts. Each row shows the author's nickname prefixed with "@", the content text,
 * the creation time, a video marker and a single preview image.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

/**
 * 浏览记录
 */
public class BrowseRecordsFeedAdapter extends BaseQuickAdapter<IssueVo, BaseViewHolder> {
    public BrowseRecordsFeedAdapter() {
        super(R.layout.item_browse_records);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IssueVo entity) {
        holder.setText(R.id.tv_name, String.format("@%s", entity.getNickName()))
                .setText(R.id.tv_content, StringUtils.getString(entity.getContent()))
                .setText(R.id.tv_time, entity.getCreateAt());
        // The video marker shows only when the type is 2, and every other type hides it.
        holder.setGone(R.id.img_video, entity.getType() != 2);
        ImageView imageView = holder.getView(R.id.img_res);
        // Only the first resource is shown; with none, img_res is cleared.
        if (entity.getResUrls() != null && !entity.getResUrls().isEmpty()) {
            GlideUtils.loadMedium(MyApplication.getInstance(), entity.getResUrls().get(0).getUrl(), imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
