/*
 * Edits a list of vote description image slots held as URL strings, where an empty string marks an
 * empty slot. Row taps go to the item click listener, and rapid repeat taps are dropped through
 * ViewUtils.isDouble. The delete icon blanks its slot in place and redraws only that row. The
 * LinkedList is kept by reference, so the caller sees every deletion.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.utils.ViewUtils;

import java.util.LinkedList;

public class VoteImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener l;
    private LinkedList<String> describeImgs;

    public VoteImgAdapter(Context context, LinkedList<String> describeImgs) {
        this.context = context;
        this.describeImgs = describeImgs;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.l = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_img_vote_big, parent, false);
        VoteImgViewHolder holder = new VoteImgViewHolder(v);
        // Listeners are attached once per holder and read the position at click time, so they
        // follow the row after items move.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l == null || ViewUtils.isDouble()) return;
                l.onItemClick(VoteImgAdapter.this, v, holder.getAdapterPosition());
            }
        });

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is cleared rather than removed, so the slot count stays the same; the
                // rebind that follows hides the delete icon.
                describeImgs.set(holder.getAdapterPosition(), "");
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String url = getItem(position);
        // Empty slots cancel any Glide request on the view and clear its bitmap, so a recycled
        // view does not show an older image.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(((VoteImgViewHolder) holder).addImg);
            ((VoteImgViewHolder) holder).addImg.setImageBitmap(null);
            ((VoteImgViewHolder) holder).deleteImg.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(url).into(((VoteImgViewHolder) holder).addImg);
            ((VoteImgViewHolder) holder).deleteImg.setVisibility(View.VISIBLE);
        }
    }

    public String getItem(int position) {
        return describeImgs.get(position);
    }

    @Override
    public int getItemCount() {
        return describeImgs.size();
    }

    public class VoteImgViewHolder extends RecyclerView.ViewHolder {
        ImageView addImg;
        ImageView deleteImg;

        public VoteImgViewHolder(View itemView) {
            super(itemView);
            addImg = (ImageView) itemView.findViewById(R.id.iv_add);
            deleteImg = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
