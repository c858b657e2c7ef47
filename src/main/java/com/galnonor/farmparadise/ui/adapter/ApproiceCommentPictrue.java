/*
 * Shows a list of image URL strings, loading each into the row's img_res through
 * GlideUtils.loadMedium with the application context.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class ApproiceCommentPictrue extends BaseQuickAdapter<String, BaseViewHolder> {
    public ApproiceCommentPictrue() {
        super(R.layout.item_approice_comment_picture);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String entity) {
        GlideUtils.loadMedium(MyApplication.getInstance(), entity, (ImageView) holder.getView(R.id.img_res));
    }
}
