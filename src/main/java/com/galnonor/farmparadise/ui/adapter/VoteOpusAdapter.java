/*
 * Binds a list of vote entries to RecyclerView rows of three kinds: image rows, video rows, and a
 * tip row for entries that match neither. getItemViewType picks the kind from contentType and
 * villageType, onCreateViewHolder inflates the matching layout and wires clicks, and
 * onBindViewHolder fills the row. Each video row owns an AliPlayer that is used only to capture
 * one frame: binding prepares the stream URL, the player starts, takes a snapshot on first render
 * and stops, and the snapshot goes through DoubleCache into the cover image. The scroll state
 * passed to setScrollState gates disk loads and player preparation, so both happen only while the
 * last reported state is idle.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.doublecache.DoubleCache;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.service.entity.VoteOpusEntity;

import java.util.ArrayList;

/**
 * Keeps a reference to the caller's list rather than a copy, so changes to that list appear only
 * after the caller notifies this adapter.
 */
public class VoteOpusAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VoteOpusEntity.VoteOpus> voteOpuses;
    private OnItemClickListener itemListener;
    private OnChildItemClickListener childListener;
    /**
     * Last scroll state reported through setScrollState. It starts at 0, which equals
     * RecyclerView.SCROLL_STATE_IDLE, so loading is allowed before any state has been reported.
     */
    private int newState;

    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;

    public VoteOpusAdapter(Context context, ArrayList<VoteOpusEntity.VoteOpus> voteOpuses) {
        this.context = context;
        this.voteOpuses = voteOpuses;
    }

    public void setOnItemClickListener(OnItemClickListener l){
        itemListener = l;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener childListener){
        this.childListener = childListener;
    }

    public void setScrollState(int newState) {
        this.newState = newState;
    }

    /**
     * Click handlers read getAdapterPosition and the listener fields when the click happens, not
     * when the holder is built. A recycled holder therefore reports the row it currently shows,
     * and listeners set after rows exist still take effect. View type 0 falls through to the tip
     * layout, which shows a fixed message.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if(viewType == TYPE_IMG){
            View view = LayoutInflater.from(context).inflate(R.layout.item_vote_opus_img, parent, false);
            viewHolder = new ImgOpusViewHolder(view);
            ImgOpusViewHolder holder = (ImgOpusViewHolder) viewHolder;
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemListener == null){
                        return ;
                    }
                    itemListener.onItemClick(VoteOpusAdapter.this, view, holder.getAdapterPosition());
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(childListener == null){
                        return ;
                    }
                    childListener.onChildItemClick(VoteOpusAdapter.this, view, holder.getAdapterPosition());
                }
            });
        }else if(viewType == TYPE_VIDEO){
            View view = LayoutInflater.from(context).inflate(R.layout.item_vote_opus_video, parent, false);
            viewHolder = new VideoViewHolder(view);
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemListener == null){
                        return ;
                    }
                    itemListener.onItemClick(VoteOpusAdapter.this, view, holder.getAdapterPosition());
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(childListener == null){
                        return ;
                    }
                    childListener.onChildItemClick(VoteOpusAdapter.this, view, holder.getAdapterPosition());
                }
            });
            // Each video holder gets one player, created once and reused for every row the holder
            // is bound to. initListener attaches the start, snapshot and stop chain before any
            // source is set.
            holder.aliyunPlayer = LiveListAdapter.createPlayer(context);
            initListener(holder.aliyunPlayer, holder);
            // The player can draw only while the surface exists, so the display is attached when
            // the surface is created, redrawn when its size changes and detached when it is
            // destroyed.
            holder.surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    holder.aliyunPlayer.setDisplay(surfaceHolder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    holder.aliyunPlayer.redraw();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    holder.aliyunPlayer.setDisplay(null);
                }
            });
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_tips, parent, false);
            viewHolder = new TipsViewHolder(view);
            ((TipsViewHolder)viewHolder).tips.setText(context.getString(R.string.crate_or_select));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        VoteOpusEntity.VoteOpus opus = getItem(i);
        if(opus.contentType == 0){
            VideoViewHolder holder1 = (VideoViewHolder) holder;
            holder1.check.setChecked(opus.isChecked);
            holder1.name.setText(opus.contentTitle);

            // A frame already in the memory cache is shown at once. Otherwise the cover is cleared
            // first so a recycled holder does not keep the previous row's image, and the disk
            // lookup waits until scrolling is idle.
            Bitmap bitmap = DoubleCache.with(context).getFromMemory(opus.contentRtmp);
            if (bitmap != null) {
                holder1.cover.setImageBitmap(bitmap);
            } else {
                holder1.cover.setImageDrawable(null);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DoubleCache.with(context).loadDisk(opus.contentRtmp, null).into(holder1.cover);
                }
            }

            // The surface tag holds the URL last prepared on this holder. A different URL means
            // the player may still hold another row's stream, so it is reset even while scrolling.
            if(!holder1.surface.getTag().equals(opus.contentRtmp)){
                holder1.aliyunPlayer.reset();
            }

            // The tag is updated only here, together with preparation, so a bind during a fling
            // keeps the old tag. For example, with tag "A", binding URL "B" while flinging resets
            // the player but keeps "A". Rebinding "B" once idle then still sees a mismatch, sets
            // the tag to "B" and prepares it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !holder1.surface.getTag().equals(opus.contentRtmp)) {
                holder1.surface.setTag(opus.contentRtmp);
                UrlSource aliyunUrlSource = new UrlSource();
                aliyunUrlSource.setUri(opus.contentRtmp);
                holder1.aliyunPlayer.setDataSource(aliyunUrlSource);
                holder1.aliyunPlayer.prepare();
            }
        }else if(opus.contentType==1 && holder instanceof ImgOpusViewHolder){
            ImgOpusViewHolder holder1 = (ImgOpusViewHolder) holder;
            holder1.check.setChecked(opus.isChecked);
            holder1.name.setText(opus.contentTitle);
            // Image rows take their picture from contentImage for villageType 1 and from
            // contentRtmp for villageType 2. getItemViewType hands this holder only to those two
            // values.
            if(opus.villageType==1){
                Glide.with(context)
                        .load(opus.contentImage)
                        .into(holder1.cover);
            }else if(opus.villageType==2){
                Glide.with(context)
                        .load(opus.contentRtmp)
                        .into(holder1.cover);
            }
        }
    }

    /**
     * onBindViewHolder casts contentType 0 rows to VideoViewHolder without checking. That cast
     * holds because this method gives every such entry TYPE_VIDEO.
     */
    @Override
    public int getItemViewType(int position) {
        VoteOpusEntity.VoteOpus opus = getItem(position);
        if(opus.contentType == 0){
            return TYPE_VIDEO;
        }else if(opus.contentType == 1){
            if(opus.villageType==1||opus.villageType == 2){
                return TYPE_IMG;
            }
        }
        // Any other combination returns 0, which onCreateViewHolder maps to the tip layout.
        // onBindViewHolder leaves those rows as inflated.
        return 0;
    }

    public VoteOpusEntity.VoteOpus getItem(int i) {
        return voteOpuses.get(i);
    }

    @Override
    public int getItemCount() {
        return voteOpuses.size();
    }

    class ImgOpusViewHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        CheckBox check;
        TextView name;
        TextView share;

        public ImgOpusViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            check = itemView.findViewById(R.id.cb_check);
            name = itemView.findViewById(R.id.tv_name);
            share = itemView.findViewById(R.id.tv_share);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public AliPlayer aliyunPlayer;
        CheckBox check;
        SurfaceView surface;
        ImageView cover;
        TextView name;
        TextView share;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.cb_check);
            surface = itemView.findViewById(R.id.surfaceView);
            // A non-null starting tag lets onBindViewHolder call equals on it before any URL has
            // been stored.
            surface.setTag("......");
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            share = itemView.findViewById(R.id.tv_share);
        }

    }

    class TipsViewHolder extends RecyclerView.ViewHolder{
        TextView tips;
        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Wires the frame-capture chain in the order the player fires it. Preparation finishing starts
     * playback, the first rendered frame triggers a snapshot and stops playback, and the snapshot
     * callback caches the frame and shows it.
     */
    private void initListener(AliPlayer aliyunPlayer, final VideoViewHolder holder) {

        // 准备完成
        aliyunPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliyunPlayer.start();
            }
        });

        aliyunPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Only one frame is needed for the cover, so playback is stopped as soon as a
                // frame has rendered.
                aliyunPlayer.snapshot();
                aliyunPlayer.stop();
            }
        });

        aliyunPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int progress, int index) {
                // The cache key is read from the surface tag when the callback runs, so it is the
                // URL most recently prepared on this holder. If memory already holds a frame for
                // that key, the new snapshot is dropped and the cover stays as bound.
                Bitmap bitmapFromMemory = DoubleCache.with(context).getFromMemory((String) holder.surface.getTag());
                if (bitmapFromMemory != null) {
                    return;
                }
                DoubleCache.with(context).loadDisk((String) holder.surface.getTag(), bitmap).into(holder.cover);

            }
        });
    }

}
