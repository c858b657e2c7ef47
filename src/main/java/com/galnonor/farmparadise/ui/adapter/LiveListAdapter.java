/*
 * Shows live camera streams as rows that preview each stream with one captured frame instead of
 * continuous playback. Each holder owns a muted AliPlayer. onBindViewHolder prepares it on the
 * row's RTMP URL while the scroll state is idle. onPrepared then marks the row online and starts
 * playback, and the first rendered frame triggers a snapshot and a stop. The snapshot is cached in
 * DoubleCache under the URL and shown as the thumbnail. The surface tag holds the URL given to the
 * player, and the item view tag holds whether the stream prepared.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.doublecache.DoubleCache;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.service.entity.LiveListEntity;

import java.util.ArrayList;

// 直播列表
public class LiveListAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<LiveListEntity.Live> lives;

    private OnItemClickListener listener;

    private OnChildItemClickListener childListener;

    private Drawable online;

    private Drawable offline;

    private Drawable loading;

    private int colorOnline;
    private int colorOffline;
    private int colorLoading;

    /**
     * Last state passed to setScrollState. Its default of 0 equals RecyclerView.SCROLL_STATE_IDLE,
     * so before any call every bind reads the disk cache and prepares the player.
     */
    private int newState;

    public LiveListAdapter(Context context, ArrayList<LiveListEntity.Live> lives) {
        this.context = context;
        this.lives = lives;

        colorOnline = Color.parseColor("#51c41a");
        colorOffline = Color.parseColor("#26bafb");
        colorLoading = Color.parseColor("#ffcf01");

        // Each status dot is created once with bounds set to its intrinsic size, because
        // setCompoundDrawables uses a drawable's bounds as they stand.
        online = context.getDrawable(R.drawable.circle_51c41a);
        online.setBounds(0, 0, online.getIntrinsicWidth(), online.getIntrinsicHeight());

        offline = context.getDrawable(R.drawable.circle_26bafb);
        offline.setBounds(0, 0, offline.getIntrinsicWidth(), offline.getIntrinsicHeight());

        loading = context.getDrawable(R.drawable.circle_ffcf01);
        loading.setBounds(0, 0, loading.getIntrinsicWidth(), loading.getIntrinsicHeight());

    }

    /**
     * 详情
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 分享
     */
    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.childListener = listener;
    }

    /**
     * Only stores the state for later binds; rows already on screen are not rebound by this call.
     */
    public void setScrollState(int newState) {
        this.newState = newState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list, parent, false);

        LiveListViewHolder holder = new LiveListViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onItemClick(LiveListAdapter.this, v, holder.getAdapterPosition());
            }
        });

        // The share button reports to the separate child listener, with the same click-time
        // position lookup as the row click.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener == null) return;
                childListener.onChildItemClick(LiveListAdapter.this, v, holder.getAdapterPosition());
            }
        });

        // One player per holder is reused across binds. The surface callback attaches the player
        // when the surface is created and detaches it when the surface is destroyed, so the player
        // is not left holding a destroyed surface.
        holder.aliyunPlayer = createPlayer(context);
        initListener(holder.aliyunPlayer, holder);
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

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveListEntity.Live live = lives.get(position);

        LiveListViewHolder viewHolder = ((LiveListViewHolder) holder);
        viewHolder.title.setText(live.camTitle);
        viewHolder.voteCount.setText("" + live.voteNum);

        // The memory cache is always checked first. On a miss, the disk cache is read only while
        // idle. While scrolling, a miss clears the thumbnail so a recycled view does not show
        // another stream's frame.
        Bitmap bitmap = DoubleCache.with(context).getFromMemory(live.camRtmp);

        if (bitmap != null)
            viewHolder.thumb.setImageBitmap(bitmap);
        else if (newState == RecyclerView.SCROLL_STATE_IDLE)
            DoubleCache.with(context).loadDisk(live.camRtmp, null).into(viewHolder.thumb);
        else
            viewHolder.thumb.setImageDrawable(null);

        // The surface tag is the URL last given to this player. If it differs, the holder last
        // showed another stream, so the player is reset and the row shows loading. The tag is
        // updated only in the idle branch below, so a row bound while scrolling keeps the old tag
        // and takes this branch again on its next bind.
        if (!((String) viewHolder.surface.getTag()).equals(live.camRtmp)) {
            // url变化，重置播放器
            viewHolder.aliyunPlayer.reset();
            viewHolder.itemView.setTag(Boolean.FALSE);
            viewHolder.status.setText(context.getString(R.string.loading));
            viewHolder.status.setTextColor(colorLoading);
            viewHolder.status.setCompoundDrawables(loading, null, null, null);
        }

        // While idle, the player is reset and loaded from scratch even when the URL is unchanged,
        // so every idle bind runs a fresh prepare, frame capture and stop.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            // 重置播放器
            viewHolder.aliyunPlayer.reset();

            viewHolder.surface.setTag(live.camRtmp);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(live.camRtmp);
            viewHolder.aliyunPlayer.setDataSource(urlSource);
            viewHolder.aliyunPlayer.prepare();
        }
    }

    @Override
    public int getItemCount() {
        return lives.size();
    }

    /**
     * Builds a player with a 5000 ms network timeout and live delay limit, 1000 ms start and
     * maximum buffers, a 3000 ms high buffer and 5 network retries, and mutes it.
     */
    public static AliPlayer createPlayer(Context context) {
        AliPlayer aliyunVodPlayer = AliPlayerFactory.createAliPlayer(context);

        PlayerConfig mPlayerConfig = aliyunVodPlayer.getConfig();
        //设置网络超时时间
        mPlayerConfig.mNetworkTimeout = 5000;
        //最大延迟 注：直播有效
        mPlayerConfig.mMaxDelayTime = 5000;
        //设置最大缓冲区时长 单位MS
        mPlayerConfig.mMaxBufferDuration = 1000;
        //设置高缓冲时长
        mPlayerConfig.mHighBufferDuration = 3000;
        //设置起播缓冲区时长
        mPlayerConfig.mStartBufferDuration = 1000;
        //设置重试次数
        mPlayerConfig.mNetworkRetryCount = 5;
        aliyunVodPlayer.setConfig(mPlayerConfig);

        aliyunVodPlayer.setMute(true);

        return aliyunVodPlayer;
    }

    /**
     * Each callback captures this holder, so status, tags and thumbnail changes land on the row
     * that owns the player, whatever item it is bound to at that moment.
     */
    private void initListener(AliPlayer aliyunVodPlayer, LiveListViewHolder holder) {
        //设置播放器监听
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion and error both mark the stream offline and set the item view flag
                // back to FALSE.
                holder.itemView.setTag(Boolean.FALSE);
                holder.status.setText(context.getString(R.string.offline));
                holder.status.setTextColor(colorOffline);
                holder.status.setCompoundDrawables(offline, null, null, null);
            }
        });

        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.i("chuangke", "=====errorInfo====" + errorInfo.getCode().getValue());
                holder.itemView.setTag(Boolean.FALSE);
                holder.status.setText(context.getString(R.string.offline));
                holder.status.setTextColor(colorOffline);
                holder.status.setCompoundDrawables(offline, null, null, null);
            }
        });

        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                holder.itemView.setTag(Boolean.TRUE);
                holder.status.setText(context.getString(R.string.online));
                holder.status.setTextColor(colorOnline);
                holder.status.setCompoundDrawables(online, null, null, null);

                //  开始播放
                aliyunVodPlayer.start();
            }
        });

        // Snapshotting and then stopping at the first rendered frame makes each prepare yield one
        // still image.
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                aliyunVodPlayer.snapshot();
                aliyunVodPlayer.stop();
            }
        });

        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                // The cache key is the surface tag, which is the URL last prepared. If a frame for
                // that URL is already in memory, this one is dropped; otherwise loadDisk receives
                // the new bitmap and its result goes into the thumbnail.
                if (DoubleCache.with(context).getFromMemory((String) holder.surface.getTag()) != null) {
                    return;
                }

                DoubleCache.with(context)
                        .loadDisk((String) holder.surface.getTag(), bitmap)
                        .into(holder.thumb);
            }
        });
    }

    public LiveListEntity.Live getItem(int position) {
        return lives.get(position);
    }

    public class LiveListViewHolder extends RecyclerView.ViewHolder {

        SurfaceView surface;

        ImageView thumb;

        TextView status;

        TextView title;

        TextView voteCount;

        TextView share;

        public AliPlayer aliyunPlayer;

        public LiveListViewHolder(@NonNull View itemView) {
            super(itemView);

            // Starts as FALSE, the online flag that onPrepared sets to TRUE.
            itemView.setTag(false);

            surface = itemView.findViewById(R.id.surfaceView);
            // Initial URL tag, so a first bind whose URL differs from it takes the
            // reset-and-loading branch.
            surface.setTag("......");

            thumb = itemView.findViewById(R.id.surface_thumb);

            status = itemView.findViewById(R.id.tv_status);

            title = itemView.findViewById(R.id.tv_title);

            voteCount = itemView.findViewById(R.id.tv_vote_count);

            share = itemView.findViewById(R.id.tv_share);
        }
    }
}
