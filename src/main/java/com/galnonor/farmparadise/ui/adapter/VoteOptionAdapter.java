/*
 * Shows the vote options being edited, each as a thumbnail with a delete button. The delete button
 * removes its option from the caller's list in place and redraws every row. contentType 0 loads a
 * bitmap keyed by contentRtmp through DoubleCache, from memory first and then from disk.
 * contentType 1 loads through Glide from contentImage when villageType is 1, or from contentRtmp
 * when villageType is 2.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.doublecache.DoubleCache;
import com.galnonor.farmparadise.service.entity.VoteOpusEntity;

import java.util.ArrayList;

public class VoteOptionAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<VoteOpusEntity.VoteOpus> options;

    public VoteOptionAdapter(Context context, ArrayList<VoteOpusEntity.VoteOpus> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_option, parent, false);
        OptionViewHolder holder = new OptionViewHolder(v);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the holder's current position, then refreshes all rows so later
                // options take their new positions.
                options.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoteOpusEntity.VoteOpus item = getItem(position);
        if (item.contentType == 0) {
            // Cancels any Glide request on this view first, so a pending load cannot overwrite the
            // cached bitmap.
            Glide.with(context).clear(((OptionViewHolder) holder).addImg);
            Bitmap bitmap = DoubleCache.with(context).getFromMemory(item.contentRtmp);
            // On a memory hit the bitmap is set at once; on a miss the disk path is tried through
            // loadDisk.
            if (bitmap != null) {
                ((OptionViewHolder) holder).addImg.setImageBitmap(bitmap);
            } else {
                DoubleCache.with(context).loadDisk(item.contentRtmp, null)
                        .into(((OptionViewHolder) holder).addImg);
            }
        } else if (item.contentType == 1) {
            ((OptionViewHolder) holder).addImg.setTag(null);
            // Any other villageType value starts no load for this option.
            if (item.villageType == 1) {
                Glide.with(context).load(item.contentImage).into(((OptionViewHolder) holder).addImg);
            } else if (item.villageType == 2) {
                Glide.with(context).load(item.contentRtmp).into(((OptionViewHolder) holder).addImg);
            }
        }
    }

    public VoteOpusEntity.VoteOpus getItem(int position) {
        return options.get(position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        ImageView delete;
        ImageView addImg;

        public OptionViewHolder(View itemView) {
            super(itemView);

            delete = (ImageView) itemView.findViewById(R.id.iv_option_delete);
            addImg = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }
}
