/*
 * Shows a pager of video pages that all play through one shared, muted player, with a row of dots
 * drawn over the bottom corner. `loadVideos` copies the URIs and, when there are two or more, pads
 * the adapter with one extra page at each end so swiping wraps around. A bind that maps to
 * `playIndex` while the pager is idle prepares the player on that page's surface. Player callbacks
 * advance the pager when a video completes or fails on the network, and the page-change callback
 * jumps from the padding pages back to the real ones and updates `playIndex` and the dots. The
 * host must forward `onStart`, `onPause` and `onDestroy` from its own lifecycle.
 */
package com.galnonor.farmparadise.common.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.galnonor.farmparadise.common.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerVideo extends FrameLayout {

    private static final String TAG = "Banner";
    //horizontal
    public static final int ORIENTATION_HORIZONTAL = 0;
    //vertical
    public static final int ORIENTATION_VERTICAL = 1;

    private AliPlayer mPlayer;
    private BannerAdapter mAdapter;
    private ViewPager2 mPager;
    private ArrayList<String> mUris;
    private Indicator mIndicator;
    private OnBannerChangeCallback callback;
    private OnVideoUpdateFinishListener updateListener;
    private OnClickBannerListener clickListener;
    private Drawable cover;
    /**
     * Index into mUris of the video that should play; a bind starts playback only for the page
     * that maps to this index.
     */
    private int playIndex;
    /**
     * Adapter position of the selected page, padding positions included, so with several videos
     * the first real video sits at 1.
     */
    private int mCurItem;
    /**
     * Number of real videos; the adapter holds mCount + 2 items whenever mCount is greater than 1.
     */
    private int mCount;
    /**
     * Set once a page begins preparing, which blocks further starts until a new page is selected
     * or a lone video completes.
     */
    private boolean starting;
    private boolean autoScrollable = true;
    private boolean autoPlay = true;
    private boolean isPaused = false;
    private boolean isPrepared = false;
    private boolean playerError = false;
    /**
     * True from a reloading update until the first playback after it starts; while set, completion
     * and errors do not move the pager.
     */
    private AtomicBoolean updating;
    /**
     * Holder of the page the player was last started on; the player listeners write to its cover
     * and surface, so they rely on a start having happened first.
     */
    private VideoViewHolder videoHolder;


    public BannerVideo(Context context){
        this(context,null);
    }

    public BannerVideo(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public BannerVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updating = new AtomicBoolean(false);
        mUris = new ArrayList<>();
        mPlayer = createPlayer(context);
        initListener(mPlayer);
        initBanner(context, attrs, defStyle);

    }
    private void initBanner(Context context,AttributeSet attrs ,int defStyle) {
        // FrameLayout skips drawing by default; this lets the view draw.
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        //init adapter
        mAdapter = new BannerAdapter();
        //add viewpager2
        mPager = new ViewPager2(context, attrs, defStyle);
        mPager.setAdapter(mAdapter);
        //at least retain 1 pager
        mPager.setOffscreenPageLimit(1);
        addView(mPager);
        //callback
        callback = new OnBannerChangeCallback();
        //add indicator
        int defSpace = (int) (16* getResources().getDisplayMetrics().density+.5f);
        mIndicator = new Indicator(context);
        LayoutParams lyp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lyp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lyp.leftMargin = defSpace;
        lyp.topMargin = defSpace;
        lyp.rightMargin = defSpace;
        lyp.bottomMargin = defSpace;
        addView(mIndicator,lyp);
    }

    private AliPlayer createPlayer(Context context){
        AliPlayer player = AliPlayerFactory.createAliPlayer(context);
        //set config
        PlayerConfig config = player.getConfig();
        //Network request timeout (millisecond)
        config.mNetworkTimeout = 5 * 1000;
        //Number of retries after network timeout
        config.mNetworkRetryCount = 2;
        //The maximum delay (millisecond, ms). This delay can control the delay of the seek operation and live streaming
        config.mMaxDelayTime = 2 * 1000;
        //Buffer durations (in milliseconds, ms)
        config.mMaxBufferDuration = 200;
        config.mHighBufferDuration = 200;
        config.mStartBufferDuration = 100;
        player.setConfig(config);
        //mute, no loop
        player.setMute(true);
        player.setLoop(false);
        return player;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPager.registerOnPageChangeCallback(callback);
        //set current item,cancle smooth scroll data...
        mPager.setCurrentItem(mCurItem, false);
        //notify data changed
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered here so scroll events are not handled while detached; onAttachedToWindow
        // registers it again.
        mPager.unregisterOnPageChangeCallback(callback);
    }

    /**
     * playe listener
     * @param player
     */
    private void initListener(AliPlayer player) {
        //播放完成回调
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // During an update the page only falls back to its cover. A single video is
                // replayed by clearing starting and resetting the surface tag, so the next bind
                // sees a mismatch and prepares the same URI again, since looping is off. Otherwise
                // the pager animates one page forward, and a landing on the trailing padding page
                // is wrapped by the scroll callback.
                if(updating.get()){
                    videoHolder.cover.setImageDrawable(cover);
                }else if (mCount == 1){
                    starting = false;
                    videoHolder.surfaceView.setTag("....");
                    mAdapter.notifyDataSetChanged();
                }else{
                    mPager.setCurrentItem(mCurItem+1,true);
                }
            }
        });
        //播放发生错误回调
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ErrorCode code = errorInfo.getCode();
                // Skips ahead only for network and HTTP failures, only with more than one video,
                // only outside an update and only when auto-scroll on error is enabled.
                if (!updating.get() && mCount > 1 && (code == ErrorCode.ERROR_NETWORK_CONNECT_TIMEOUT
                        ||code == ErrorCode.ERROR_NETWORK_COULD_NOT_CONNECT
                        ||code == ErrorCode.ERROR_NETWORK_HTTP_403
                        ||code == ErrorCode.ERROR_NETWORK_HTTP_404
                        ||code == ErrorCode.ERROR_NETWORK_HTTP_4XX
                        ||code == ErrorCode.ERROR_NETWORK_HTTP_5XX
                        ||code == ErrorCode.ERROR_NETWORK_HTTP_400)&&autoScrollable){
                    mPager.setCurrentItem(mCurItem+1,true);
                }
                // Marks the error so onStart and onPause do nothing until the next start in the
                // bind listener clears it.
                playerError = true;
                videoHolder.cover.setImageDrawable(cover);
            }
        });
        //发送对应的OnPreparedListener
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                isPrepared = true;
                // Removing the cover reveals the surface underneath once the video is ready to
                // start.
                videoHolder.cover.setImageDrawable(null);
                player.start();
            }
        });
        //视频大小、分辨率变化回调
        player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                changeSurfaceSize(width,height);
            }
        });
        //图像首帧加载完成回调
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // With autoPlay off, the player is stopped as soon as the first frame renders.
                if (autoPlay)return;
                player.stop();
            }
        });
        //播放器截图回调
        player.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
            }
        });
    }
    /**
     * 改变surface大小
     * @param videoWidth 视频宽
     * @param videoHeight 视频高
     */
    private void changeSurfaceSize(int videoWidth,int videoHeight){
        // Scales the video to fit inside this view while keeping its aspect ratio: for a 1080x600
        // view and 1920x1080 video the ratios are 1.78 and 1.8, so dividing by 1.8 gives 1066x600.
        // The result depends on the view's current size, so it only takes effect after layout.
        int width = getWidth();
        int height = getHeight();
        float max = Math.max((float) videoWidth/(float) width, (float) videoHeight/(float) height);
        videoWidth = (int) ((float) videoWidth/max);
        videoHeight = (int) ((float) videoHeight/max);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoWidth, videoHeight,Gravity.CENTER);
        videoHolder.surfaceView.setLayoutParams(lp);
    }
    /**
     * auto load all video sources
     * @param uris
     * @param cover
     */
    public void loadVideos(ArrayList<String> uris,Drawable cover){
        // Always a full reload that starts from the first video.
        updateVideos(uris,true,0,cover);
    }
    /**
     * update video sources
     * @param uris
     * @param reLoad
     * @param index
     * @param cover
     */
    private void updateVideos(ArrayList<String> uris, boolean reLoad,int index,Drawable cover){
        // With reLoad set, the listeners leave the pager alone until the first new playback starts
        // and clears this flag.
        updating.set(reLoad);
        this.cover = cover;
        int size = uris.size();
        mCount = size;
        playIndex = 0;
        // With zero or one video there are no padding pages, so the only position is 0. Otherwise
        // position 0 copies the last video, so video index i sits at position i + 1, e.g. index 0
        // with three videos gives item 1.
        if (mCount<=1){
            mCurItem = 0;
            index = 0;
        }else{
            mCurItem = index+1;
        }
        mIndicator.setCount(size);
        mUris.clear();
        mUris.addAll(uris);
        //绑定view
        mAdapter.setOnBindViewListener(new OnBindViewListener() {
            @Override
            public void onBindView(final VideoViewHolder videoHolder, int position) {
                // Maps adapter position to video index: 0 is the last video, mCount + 1 is the
                // first, and the rest shift down by one. With three videos, positions 0 to 4 map
                // to 2, 0, 1, 2, 0. A single video has one position, which maps to 0.
                int curPos = 0;
                if(position == 0){
                    curPos = mCount - 1;
                }else if (position >mCount){
                    curPos = 0;
                }else{
                    curPos = position -1;
                }
                // A stale position left over after the list shrank is ignored and triggers a full
                // rebind instead.
                if (curPos>=mUris.size()){
                    //绑定位置超出范围时刷新数据
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                videoHolder.cover.setImageDrawable(cover);
                //播放器的重置
                if (!videoHolder.surfaceView.getTag().equals(mUris.get(curPos))) BannerVideo.this.mPlayer.reset();
                // Scroll state 0 is idle. A start also needs a surface not already holding this
                // URI, the page that maps to playIndex, and no start already pending.
                if (mPager.getScrollState() == 0
                        &&!videoHolder.surfaceView.getTag().equals(mUris.get(curPos))
                        &&playIndex ==  curPos && !starting) {
                    starting = true;
                    isPrepared = false;
                    playerError = false;
                    isPaused = false;
                    // getAndSet clears the update flag, so the finish listener fires once per
                    // update, at its first playback.
                    if (updating.getAndSet(false) && updateListener!= null){
                        updateListener.onVideoUpdateFinish();
                    }
                    // Kept so the player listeners change the cover and surface of this page.
                    BannerVideo.this.videoHolder = videoHolder;
                    videoHolder.surfaceView.setTag(mUris.get(curPos));
                    //准本播放视频
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(mUris.get(curPos));//设置视频地址
                    BannerVideo.this.mPlayer.setDataSource(urlSource);
                    BannerVideo.this.mPlayer.prepare();
                }
            }
        },size);
        //set current item,cancle smooth scroll data...
        mPager.setCurrentItem(mCurItem, false);
        //notify data changed
        mAdapter.notifyDataSetChanged();
        //notify indicator changed
        mIndicator.setPrimaryItem(index);
        mIndicator.invalidate();
    }
    /**
     * playe control
     */
    public void onStart() {
        // Resumes only after onPause paused a prepared, error-free player.
        if (playerError) return;
        if(!isPrepared)return;
        if (isPaused) {
            isPaused = false;
            mPlayer.start();
        }
    }
    /**
     * isPaused tells onStart there is something to resume.
     */
    public void onPause() {
        if (playerError) return;
        if(!isPrepared)return;
        isPaused = true;
        mPlayer.pause();
    }
    public void onDestroy() {
        // The player is released and never recreated, so this view cannot play again afterwards.
        mPlayer.release();
    }
    public void setOnVideoUpdateListener(OnVideoUpdateFinishListener listener){
        this.updateListener = listener;
    }
    public void setOnClickBannerListener(OnClickBannerListener listener) {
        this.clickListener = listener;
    }
    /**
     * 当视频加载出现错误时是否自动滚动
     * @param enable
     * @return
     */
    public BannerVideo setAutoScrollableOnNetworkError(boolean enable){
        autoScrollable = enable;
        return this;
    }
    /**
     * 是否可以自动播放
     * @param enable
     * @return
     */
    public BannerVideo setPlayEnable(boolean enable){
        // When disabled, the rendering-start listener stops each video after its first frame.
        autoPlay = enable;
        return this;
    }
    /**
     * same viewpager2
     * @param enabled
     * @return
     */
    public BannerVideo setUserInputEnabled(boolean enabled) {
        mPager.setUserInputEnabled(enabled);
        return this;
    }
    /**
     * same viewpager2
     * @param orientation
     * @return
     */
    public BannerVideo setOration(int orientation) {
        mPager.setOrientation(orientation);
        return this;
    }
    /**
     * same viewpager2
     * @param transformer
     * @return
     */
    public BannerVideo setPageTransformer(ViewPager2.PageTransformer transformer) {
        mPager.setPageTransformer(transformer);
        return this;
    }
    /**
     * indicator set gravity
     * @param gravity
     * @return
     */
    public BannerVideo setIndicatorGravity(int gravity){
        mIndicator.setIndicatorGravity(gravity);
        return this;
    }
    /**
     * indicator set visibility
     * @param visibility
     * @return
     */
    public BannerVideo setIndicatorVisibility(int visibility){
        mIndicator.setVisibility(visibility);
        return this;
    }
    /**
     * indicator focus color
     * @param color
     * @return
     */
    public BannerVideo setIndicatorFocusColor(int color){
        mIndicator.setIndicatorFocusColor(color);
        return this;
    }
    /**
     * indicator default color
     * @param color
     * @return
     */
    public BannerVideo setIndicatorDefColor(int color){
        mIndicator.setIndicatorDefColor(color);
        return this;
    }
    /**
     * Each update installs a new implementation in the adapter together with the video count.
     */
    private interface OnBindViewListener{
        void onBindView(VideoViewHolder holder, int position);
    }
    public interface OnVideoUpdateFinishListener{
        void onVideoUpdateFinish();
    }
    public interface OnClickBannerListener {
        /**
         * when this video banner clicked,this method will call back
         *
         * @param uri
         */
        void onClick(String uri);
    }
    /**
     * count holds the number of real videos; getItemCount adds the padding pages.
     */
    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private int count;
        private OnBindViewListener bind;

        private void setOnBindViewListener(OnBindViewListener bidn,int count){
            this.bind = bidn;
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video,parent,false);
            final VideoViewHolder holder = new VideoViewHolder(itemView);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener == null) return;
                    // Uses the same position-to-index mapping as the bind listener, so a padding
                    // page reports the video it copies.
                    int adapterPosition = holder.getAdapterPosition();
                    if(adapterPosition == 0){
                        adapterPosition = mCount - 1;
                    }else if (adapterPosition >mCount){
                        adapterPosition = 0;
                    }else{
                        adapterPosition -= 1;
                    }
                    if (adapterPosition>= mUris.size())return;
                    clickListener.onClick(mUris.get(adapterPosition));
                }
            });
            //set callback
            holder.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                    mPlayer.setDisplay(surfaceHolder);
                }
                @Override
                public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    mPlayer.redraw();
                }
                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                    mPlayer.setDisplay(null);
                }
            });
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (bind==null)return;
            bind.onBindView((VideoViewHolder)holder,position);
        }
        @Override
        public int getItemCount() {
            // With three videos there are 5 items; with one or zero videos there is no padding.
            return count <= 1?count:count+2;
        }
    }
    private class VideoViewHolder extends RecyclerView.ViewHolder{
        SurfaceView surfaceView;
        ImageView cover;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            surfaceView = itemView.findViewById(R.id.video_surface);
            // A starting tag keeps the equals() checks in the bind listener away from a null tag.
            surfaceView.setTag("....");
            cover = itemView.findViewById(R.id.video_cover);
        }
    }
    private class Indicator extends View {

        private int count;

        private int index;

        /**
         * Picks the offset formula for centred drawing.
         */
        private boolean odd;

        //left0   right1  center2
        private int place = 1;

        private Paint focusP = new Paint();
        private Paint defP = new Paint();

        Indicator(Context context) {
            super(context);
            setFocusable(false);
            //init paint
            focusP.setDither(true);
            defP.setDither(true);
            focusP.setColor(Color.parseColor("#90ffffff"));
            defP.setColor(Color.parseColor("#30000000"));
        }

        void setIndicatorGravity(int gravity){
            // LEFT (0x03) and RIGHT (0x05) both contain the CENTER_HORIZONTAL bit (0x01), so they
            // are tested first. A gravity with none of these bits keeps the previous place.
            if ((gravity&(Gravity.LEFT)) == (Gravity.LEFT)){
                place = 0;
            }else if ((gravity&(Gravity.RIGHT)) == (Gravity.RIGHT)){
                place = 1;
            }else if ((gravity&(Gravity.CENTER_HORIZONTAL)) == (Gravity.CENTER_HORIZONTAL)){
                place = 2;
            }
            // The cast needs the indicator to be in this FrameLayout already, which initBanner
            // does in the constructor.
            LayoutParams lp = (LayoutParams) this.getLayoutParams();
            lp.gravity = gravity;
            this.setLayoutParams(lp);
        }
        void setCount(int count) {
            this.count = count;
            odd = (count % 2 != 0);
        }

        void setPrimaryItem(int index) {
            this.index = index;
        }

        void setIndicatorFocusColor(int color){
            this.focusP.setColor(color);
        }

        void setIndicatorDefColor(int color){
            this.defP.setColor(color);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Height is the smaller of 30 px and one eighteenth of the available height, e.g. 600
            // gives 30 and 360 gives 20.
            setMeasuredDimension(widthSize,Math.min(30,heightSize/18));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count == 0) return;
            /*
             * draw indicator
             */
            int radius = getHeight()/2;
            // Dot centres are spaced four radii apart, leaving a gap of one diameter between dots.
            int width = getWidth();
            int space = radius*4;
            if (count == 1){
                // A single video draws one focused dot in the middle.
                canvas.drawCircle(width/2,radius,radius,focusP);
                return;
            }
            // index is a video index, not an adapter position, so padding pages never appear.
            int value = index;
            Paint focusP = this.focusP;
            Paint defP = this.defP;
            int cenDef = width/2;
            int des;
            int place = this.place;
            if (place == 2){
                if (odd){
                    // With an odd count the middle dot sits on the centre, e.g. three dots use
                    // offsets -1, 0 and 1 times the spacing.
                    des = -count/2;
                    for (int i = 0;i<count;i++,des++){
                        if (i==value){
                            canvas.drawCircle(cenDef+des*space,radius,radius,focusP);
                        }else {
                            canvas.drawCircle(cenDef+des*space,radius,radius,defP);
                        }
                    }
                }else{
                    // With an even count the extra two radii (half the spacing) balance the row:
                    // four dots land at -6, -2, 2 and 6 radii from the centre.
                    des = -count/2;
                    for (int i = 0;i<count;i++,des++){
                        if (i==value){
                            canvas.drawCircle(cenDef+radius+radius+des*space,radius,radius,focusP);
                        }else {
                            canvas.drawCircle(cenDef+radius+radius+des*space,radius,radius,defP);
                        }
                    }
                }
            }else if (place == 1){
                // Offsets run from -(count - 1) to 0, so the last dot touches the right edge.
                des = -(count - 1);
                for (int i = 0;i<count;i++,des++){
                    if (i==value){
                        canvas.drawCircle(width-radius+des*space,radius,radius,focusP);
                    }else {
                        canvas.drawCircle(width-radius+des*space,radius,radius,defP);
                    }
                }
            }else if (place == 0){
                // The first dot touches the left edge and the rest follow to the right.
                des =0;
                for (int i = 0;i<count;i++,des++){
                    if (i==value){
                        canvas.drawCircle(radius+des*space,radius,radius,focusP);
                    }else {
                        canvas.drawCircle(radius+des*space,radius,radius,defP);
                    }
                }
            }
        }
    }
    private class OnBannerChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Clearing starting lets the next idle bind start playback on the newly selected page.
            starting = false;
            mCurItem = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only once scrolling has settled, and not while a start is already underway.
            if (state != ViewPager2.SCROLL_STATE_IDLE || starting)return;
            if (mCount>1) {
                // With three videos, landing on position 0 jumps to position 3 (video 2), and
                // landing on position 4 jumps to position 1 (video 0), both without animation.
                if (mCurItem == 0) {
                    //new start
                    playIndex = mCount - 1;
                    mIndicator.setPrimaryItem(playIndex);
                    mPager.setCurrentItem(mCount, false);
                } else if (mCurItem == mCount + 1) {
                    //new start
                    playIndex = 0;
                    mIndicator.setPrimaryItem(0);
                    mPager.setCurrentItem(1, false);
                } else {
                    playIndex = mCurItem - 1;
                    mIndicator.setPrimaryItem(playIndex);
                }
            }
            // Rebinding every page lets the one that maps to the new playIndex prepare and start.
            mAdapter.notifyDataSetChanged();
            mIndicator.invalidate();
        }
    }

}
