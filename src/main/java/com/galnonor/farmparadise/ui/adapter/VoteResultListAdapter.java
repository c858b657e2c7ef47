/*
 * Shows vote results as rows with a title, a vote count, a vote button and a thumbnail, each read
 * from the caller's list. onCreateViewHolder sends clicks on the thumbnail, vote and share views
 * to the single child-click listener, passing the clicked view so the receiver can tell them
 * apart. onBindViewHolder fills the text, the vote state and the image. Once an entry's voteFlag
 * is set, its vote button is disabled and relabeled.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.service.entity.VoteDetailEntity;
import com.galnonor.farmparadise.utils.GlideUtils;

import java.util.ArrayList;

public class VoteResultListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VoteDetailEntity.VoteRes> voteRes;
    private OnItemClickListener l;
    private OnChildItemClickListener childListener;

    public VoteResultListAdapter(Context context, ArrayList<VoteDetailEntity.VoteRes> voteRes) {
        this.context = context;
        this.voteRes = voteRes;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener childListener){
        this.childListener = childListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so there is no view-type logic. The listener and the adapter
        // position are both read at click time, so a listener set later still works and recycled
        // holders report their current row.
        VoteResultViewHolder holder = new VoteResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_result, parent, false));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener == null) {
                    return;
                }
                childListener.onChildItemClick(VoteResultListAdapter.this, v, holder.getAdapterPosition());
            }
        });
        holder.vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener == null) {
                    return;
                }
                childListener.onChildItemClick(VoteResultListAdapter.this, v, holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener == null) {
                    return;
                }
                childListener.onChildItemClick(VoteResultListAdapter.this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VoteDetailEntity.VoteRes res = voteRes.get(i);
        VoteResultViewHolder viewHolder = (VoteResultViewHolder) holder;
        viewHolder.name.setText(res.contentTitle);
        // Appending an empty string turns the numeric count into text; passing an int to setText
        // directly would be treated as a string resource id.
        viewHolder.count.setText(res.voteNum + "");
        // Both branches set the enabled state and the label, so a recycled holder never keeps the
        // previous row's button state.
        if (res.voteFlag) {
            viewHolder.vote.setEnabled(false);
            viewHolder.vote.setText(context.getString(R.string.voted));
        } else {
            viewHolder.vote.setEnabled(true);
            viewHolder.vote.setText(context.getString(R.string.vote));
        }
        // Video entries and villageType 1 use contentImage as the thumbnail source. villageType 2
        // uses contentRtmp and is left blank when that is empty, as are all other entries.
        if(res.contentType==0||res.villageType==1){
            GlideUtils.loadVideoFrame(context, res.contentImage, viewHolder.image);
        }else if(res.villageType==2){
            if(!TextUtils.isEmpty(res.contentRtmp))
            GlideUtils.loadVideoFrame(context, res.contentRtmp, viewHolder.image);
            else viewHolder.image.setImageDrawable(null);
        }else{
            viewHolder.image.setImageDrawable(null);
        }
    }

    /**
     * Returns the entry at an adapter position, for listeners that receive a position from the
     * click callbacks.
     */
    public VoteDetailEntity.VoteRes getItem(int i) {
        return voteRes.get(i);
    }

    @Override
    public int getItemCount() {
        return voteRes.size();
    }

    public class VoteResultViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        ImageView image;
        TextView name;
        TextView count;
        TextView vote;
        TextView share;

        public VoteResultViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
            image = view.findViewById(R.id.iv_cover);
            name = view.findViewById(R.id.tv_name);
            count = view.findViewById(R.id.tv_count);
            vote = view.findViewById(R.id.tv_vote);
            share = view.findViewById(R.id.tv_share);
        }
    }
}
