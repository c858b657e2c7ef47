/*
 * Lists vote themes. Each row shows a title, a description and an image taken from the first
 * attached file's URL. A tap on the row goes to the item click listener, and a tap on the share
 * view goes to the child click listener. Either tap is ignored when its listener is not set. Both
 * pass the holder's adapter position as read at click time.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.service.entity.VoteThemeEntity;
import com.galnonor.farmparadise.utils.GlideUtils;

import java.util.ArrayList;

public class VoteListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, and getItemCount reads it live, so after the caller changes the list it
     * must notify the adapter.
     */
    private ArrayList<VoteThemeEntity.VoteTheme> voteThemes;
    private OnItemClickListener l;
    private OnChildItemClickListener childListener;

    public VoteListAdapter(Context context, ArrayList<VoteThemeEntity.VoteTheme> voteThemes) {
        this.context = context;
        this.voteThemes = voteThemes;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.l = l;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener l) {
        this.childListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_list, parent, false);
        VoteListViewHolder holder = new VoteListViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l == null) return;
                l.onItemClick(VoteListAdapter.this, v, holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener == null) return;
                childListener.onChildItemClick(VoteListAdapter.this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoteThemeEntity.VoteTheme theme = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates VoteListViewHolder.
        VoteListViewHolder h = (VoteListViewHolder) holder;
        h.name.setText(theme.voteTitle);
        h.desc.setText(theme.voteDesc);
        holder.itemView.setTag(false);
        // cpFileResList must be non-null. With no files, no load happens and the view is
        // cleared.
        if (!theme.cpFileResList.isEmpty()) {
            // Only the first file's fileUrl is loaded, through GlideUtils.loadVideoFrame, however
            // many files the theme has.
            GlideUtils.loadVideoFrame(context, theme.cpFileResList.get(0).fileUrl, h.image);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous theme's image.
            h.image.setImageDrawable(null);
        }
    }

    public VoteThemeEntity.VoteTheme getItem(int position) {
        return voteThemes.get(position);
    }

    @Override
    public int getItemCount() {
        return voteThemes.size();
    }

    /**
     * Looks up a row's views once, when its layout is inflated.
     */
    class VoteListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rLayout;
        ImageView image;
        TextView name;
        TextView desc;
        TextView share;

        public VoteListViewHolder(View itemView) {
            super(itemView);

            rLayout = (RelativeLayout) itemView.findViewById(R.id.rl_describe_img);
            image = (ImageView) itemView.findViewById(R.id.img_res);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            share = (TextView) itemView.findViewById(R.id.tv_share);
        }
    }
}
