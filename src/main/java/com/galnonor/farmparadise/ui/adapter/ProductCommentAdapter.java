/*
 * Binds each product review to a row with the reviewer's name and avatar, the text, the date and
 * an optional horizontal strip of images. Reviewer data is looked up by user id through
 * UserRequestInstanceManager. Tapping an image opens BigImagesActivity with the review's full URL
 * list and the tapped position.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.ArrayList;

public class ProductCommentAdapter extends BaseQuickAdapter<EvaluateComment, BaseViewHolder> {
    public ProductCommentAdapter() {
        super(R.layout.item_product_comment);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluateComment item) {
        // When no user is found, the name is cleared and the default small avatar is set, so
        // recycled rows drop the previous reviewer.
        UserEntity data = UserRequestInstanceManager.getInstance().getData(item.getUserId());
        if (data != null) {
            holder.setText(R.id.tv_name, data.getNickName());
            GlideUtils.loadAvatar(MyApplication.getInstance(), data.getHeadImgUrl(), holder.getView(R.id.img_avatar));
        } else {
            holder.setText(R.id.tv_name, null);
            ((ImageView) holder.getView(R.id.img_avatar)).setImageResource(R.mipmap.img_avatar_default_small);
        }

        // The image strip is hidden when the addition string is null or empty, and shown
        // otherwise.
        holder.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_date, DateUtils.format(item.getCreateAt()))
                .setGone(R.id.fv_picture, TextUtils.isEmpty(item.getAddition()));

        if (!TextUtils.isEmpty(item.getAddition())) {
            // A new nested adapter and click listener are created on every bind, each capturing
            // this row's item.
            ApproiceCommentPictrue adapter = new ApproiceCommentPictrue();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // The addition string is split again at click time and copied into an
                    // ArrayList, which putStringArrayList requires. For example, three URLs with
                    // the second tapped give "urls" of size 3 and "index" 1.
                    Bundle bundle = new Bundle();
                    ArrayList<String> data = new ArrayList<>();
                    for (String s : StringUtils.stringToList(item.getAddition())) {
                        data.add(s);
                    }
                    bundle.putStringArrayList("urls", data);
                    bundle.putInt("index", position);
                    // The activity is started from the application context, not from an activity.
                    ActivityUtils.switchTo(MyApplication.getInstance(), BigImagesActivity.class, bundle);
                }
            });
            RecyclerView recyclerView = holder.getView(R.id.fv_picture);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), RecyclerView.HORIZONTAL, false));
            // The strip receives the same split list that the click handler rebuilds, so positions
            // line up with the "urls" indices.
            adapter.setNewInstance(StringUtils.stringToList(item.getAddition()));
        }
    }
}
