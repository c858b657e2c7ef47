/*
 * Plain RecyclerView adapter showing IssueVo posts as cards with a cover image, an author avatar,
 * a video marker, text, a name and a thumb-up count. onCreateViewHolder inflates the card and
 * wires a click that reports the holder's current position to an optional OnItemClickListener.
 * onBindViewHolder fills the card from the IssueVo at that position. The data list is held by
 * reference, so callers update it and then notify the adapter.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.view.RoundImageView;

import java.util.List;

public class HomeHynamicsAdapter extends RecyclerView.Adapter {


    /**
     * Shared with the caller; getItemCount and binding read it directly, so it must be non-null.
     */
    private List<IssueVo> data;
    private OnItemClickListener listener;

    public HomeHynamicsAdapter(List<IssueVo> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HynamicsViewHolder holder = new HynamicsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_image_list, null));
        // The listener field is read at click time, so a listener set after holders exist still
        // receives clicks; the position is also read then, so it stays current after inserts or
        // removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onItemClick(HomeHynamicsAdapter.this, v, holder.getAbsoluteAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HynamicsViewHolder hynamicsViewHolder = (HynamicsViewHolder) holder;
        IssueVo issueVo = data.get(position);

        List<IssueRes> resUrls = issueVo.getResUrls();
        // Only the first resource becomes the cover, and an empty URL falls back to a fixed image
        // URL; with no resources the image is cleared, so a recycled card drops its old cover.
        if (resUrls != null && resUrls.size() > 0) {
            String resUrl = resUrls.get(0).getUrl();
            if (TextUtils.isEmpty(resUrl)) {
                resUrl = "https://pics4.baidu.com/feed/d000baa1cd11728b9a9fbc592ff83ec8c3fd2c22.jpeg?token=ee395e7d0f1897541ceb7ae6fd8c7e25";
            }
            GlideUtils.load(MyApplication.getInstance(), resUrl, hynamicsViewHolder.imgRes);
        } else {
            hynamicsViewHolder.imgRes.setImageDrawable(null);
        }
        GlideUtils.loadAvatar(MyApplication.getInstance(), issueVo.getHeadImg(), hynamicsViewHolder.imgAvatar);
        // Type 2 shows the video marker; every other type hides it.
        if (issueVo.getType() == 2) {
            hynamicsViewHolder.imgVideo.setVisibility(View.VISIBLE);
        } else {
            hynamicsViewHolder.imgVideo.setVisibility(View.GONE);
        }
        hynamicsViewHolder.title.setText(issueVo.getContent());
        hynamicsViewHolder.name.setText(issueVo.getNickName());
        // toString is called on the returned count object, so a null thumb-up count would throw
        // here.
        hynamicsViewHolder.like.setText(issueVo.getThumbUpNum().toString());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class HynamicsViewHolder extends RecyclerView.ViewHolder {

        ImageView imgRes;
        RoundImageView imgAvatar;
        ImageView imgVideo;
        TextView title, name, like;

        public HynamicsViewHolder(View itemView) {
            super(itemView);
            imgRes = (ImageView) itemView.findViewById(R.id.img_res);
            imgAvatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            imgVideo = (ImageView) itemView.findViewById(R.id.img_video);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            like = (TextView) itemView.findViewById(R.id.tv_like_count);
        }
    }

}
