/*
 * Image carousel built from a ViewPager2 and a dot indicator laid over it, fed either URIs or
 * resource ids that Glide loads into ImageView pages. In repeatable mode the adapter adds one copy
 * page at each end, and when scrolling settles on a copy the page-change callback jumps without
 * animation to the matching real page, so swiping looks endless. Autoplay is a runnable that
 * advances one page and is reposted each time scrolling goes idle; attaching starts it, and
 * dragging or detaching removes it. mCurItem holds the adapter position and is converted to an
 * image index before it reaches the indicator, and each item view keeps its running Glide load in
 * a map so that a rebind cancels it.
 */
package com.galnonor.farmparadise.common.banner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

/**
 * 无限轮播控件
 */
public class Banner extends FrameLayout {
    private static final String TAG = "Banner";

    /*
     * 水平翻动
     * */
    public static final int ORIENTATION_HORIZONTAL = ViewPager2.ORIENTATION_HORIZONTAL;
    /*
     * 垂直翻动
     * */
    public static final int ORIENTATION_VERTICAL = ViewPager2.ORIENTATION_VERTICAL;

    private ViewPager2 mPager;
    private Indicator mIndicator;
    private BannerAdapter mAdapter;
    private OnBannerChangeCallback callback;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;//图片缩放方式
    private boolean isAuto = true;//是否自动轮播
    private boolean repeatable = true;//是否无线轮播
    private long interval = 2000L;

    /**
     * Adapter position of the current page, set by loadImages and by onPageSelected; in repeatable
     * mode it is one more than the image index.
     */
    private int mCurItem;
    /**
     * Number of images from the last loadImages call, set even when it is zero.
     */
    private int mCount;//总数量

    private OnItemClickListener itemClickListener;
    private OnItemDoubleClickListener itemDoubleClickListener;
    private Banner.OnItemViewAppearListener itemViewAppearListener;
    /**
     * One Glide target per recycled item view, so that rebinding a view cancels its earlier load;
     * without that, a slow earlier image could land on top of the newer one.
     */
    private final Map<View, CustomTarget<Drawable>> pendingTargets = new HashMap<>();

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner(context, attrs, defStyleAttr);
    }

    private void initBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        setWillNotDraw(false);//确保viewPager2滚动时draw继续不断调用
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        mAdapter = new BannerAdapter();

        mPager = new ViewPager2(context, attrs, defStyleAttr);
        mPager.setAdapter(mAdapter);
        mPager.setOffscreenPageLimit(1);//缓存，左右各一页保持新鲜度，避免同时加载多个图片加快手机性能
        addView(mPager);

        callback = new OnBannerChangeCallback();

        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. density 2.75 gives 44.5 and then 44.
        int dp16 = (int) (16 * density + 0.5f);//16dp

        mIndicator = new Indicator(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.leftMargin = dp16;
        lp.topMargin = dp16;
        lp.rightMargin = dp16;
        lp.bottomMargin = dp16;
        addView(mIndicator, lp);
    }

    /**
     * Detaching unregistered the callback and removed autoRun, so both are restored here and the
     * pager is moved back to mCurItem; autoplay needs both isAuto and repeatable.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPager.registerOnPageChangeCallback(callback);
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(mCurItem, false);
        if (isAuto && repeatable) {
            mPager.postOnAnimationDelayed(autoRun, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A banner scrolled out of a list or taken off screen stops paging and stops tracking
        // selections until it is attached again.
        mPager.unregisterOnPageChangeCallback(callback);
        mPager.removeCallbacks(autoRun);
    }

    public void loadImages(@NonNull Uri[] uris) {
        loadImages(uris, 0);
    }

    /**
     * 加载图片网址
     *
     * @param uris     网址
     * @param position 初始位置
     */
    public void loadImages(@NonNull Uri[] uris, int position) {
        int count = uris.length;
        this.mCount = count;
        // An empty array only zeroes mCount, leaving the adapter, binder and indicator as they
        // were.
        if (count == 0) {
            return;
        }
        mIndicator.setCount(count);
        // repeatable is read here, so setRepeatable has to be called before loadImages for the
        // page mapping to match.
        if (repeatable) {
            // Page 0 is the copy, so the start page is one past the requested index. mCurItem is
            // applied to the pager below and again in onAttachedToWindow.
            mCurItem = position + 1;
            // With 3 images the adapter shows 5 pages: page 0 shows image 2, pages 1 to 3 show
            // images 0 to 2, and page 4 shows image 0.
            mAdapter.setOnBindViewListener(new OnBindViewListener() {
                @Override
                public void onBindView(View view, int position) {
                    // Looks up the hosting Activity. Glide refuses to start a load for a
                    // destroyed Activity, so binding stops here.
                    if(isHostDestroyed(view.getContext())){
                        return;
                    }
                    // The view may be recycled from another page, so its earlier load is cancelled
                    // before a new target is stored for it.
                    clearPending(view);
                    if (position == 0) {
                        pendingTargets.put(view, Glide.with(view.getContext()).load(uris[count - 1]).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                ((ImageView) view).setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        }));
                    } else if (position <= count) {
                        pendingTargets.put(view, Glide.with(view.getContext()).load(uris[position - 1]).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                ((ImageView) view).setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        }));
                    } else {
                        pendingTargets.put(view, Glide.with(view.getContext())
                                .load(uris[0])
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        ((ImageView) view).setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                }));
                    }
                }
            }, count);
        } else {
            // Passing count - 2 makes getItemCount's added 2 come out at exactly count pages, each
            // mapped one to one onto an image.
            mCurItem = position;
            mAdapter.setOnBindViewListener(new OnBindViewListener() {
                @Override
                public void onBindView(View view, int position) {
                    if(isHostDestroyed(view.getContext())){
                        return;
                    }
                    clearPending(view);
                    pendingTargets.put(view, Glide.with(view.getContext()).load(uris[position]).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ((ImageView) view).setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    }));
                }
            }, count - 2);
        }

        // Rebinds every page, then jumps without animation; the indicator takes the image index,
        // not the adapter position.
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(mCurItem, false);
        mIndicator.setPrimaryItem(position);
    }

    /**
     * 加载本地资源图片
     *
     * @param resIds   资源id
     * @param position 初始位置
     */
    public void loadImages(@NonNull int[] resIds, int position) {
        // Same page mapping and loading as the URI version, with Glide given resource ids instead.
        int count = resIds.length;
        this.mCount = count;
        if (count == 0) {
            return;
        }
        mIndicator.setCount(count);
        if (repeatable) {
            // As with URIs, page 0 and page count + 1 are copies of the last and first images.
            mCurItem = position + 1;
            mAdapter.setOnBindViewListener(new OnBindViewListener() {
                @Override
                public void onBindView(View view, int position) {
                    if(isHostDestroyed(view.getContext())){
                        return;
                    }
                    clearPending(view);
                    if (position == 0) {
                        pendingTargets.put(view, Glide.with(view.getContext())
                                .load(resIds[count - 1])
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        ((ImageView) view).setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                }));
                    } else if (position <= count) {
                        pendingTargets.put(view, Glide.with(view.getContext())
                                .load(resIds[position - 1])
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        ((ImageView) view).setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                }));
                    } else {
                        pendingTargets.put(view, Glide.with(view.getContext())
                                .load(resIds[0])
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        ((ImageView) view).setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                }));
                    }
                }
            }, count);
        } else {
            // No copy pages, so the adapter position is the image index.
            mCurItem = position;
            mAdapter.setOnBindViewListener(new OnBindViewListener() {
                @Override
                public void onBindView(View view, int position) {
                    if(isHostDestroyed(view.getContext())){
                        return;
                    }
                    clearPending(view);
                    pendingTargets.put(view, Glide.with(view.getContext())
                            .load(resIds[position]).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ((ImageView) view).setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    }));
                }
            }, count - 2);
        }

        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(mCurItem, false);
        mIndicator.setPrimaryItem(position);
    }

    //-----------------------------------------------配置区，简化使用------------------------------------

    /**
     * 子项点击事件
     *
     * @param listener 监听
     */
    public Banner setOnItemClickListener(OnItemClickListener listener) {
        // Read at click time, so it can be set before or after loading.
        this.itemClickListener = listener;
        return this;
    }
    public Banner setOnItemDoubleClickListener(OnItemDoubleClickListener listener) {
        this.itemDoubleClickListener = listener;
        return this;
    }

    /**
     * 子项view出现监听
     *
     * @param listener 监听
     */
    public Banner setOnItemViewAppearListener(OnItemViewAppearListener listener) {
        this.itemViewAppearListener = listener;
        return this;
    }

    //设置滚动方向
    public Banner setOration(int orientation) {
        mPager.setOrientation(orientation);
        return this;
    }

    /**
     * 设置滚动动画
     *
     * @param transformer 自定义动画
     */
    public Banner setPageTransformer(@Nullable ViewPager2.PageTransformer transformer) {
        mPager.setPageTransformer(transformer);
        return this;
    }

    /**
     * 图片缩放类型
     *
     * @param scaleType ImageView.ScaleType
     */
    public Banner setImageScaleType(ImageView.ScaleType scaleType) {
        // Applied only in onCreateViewHolder, so pages created earlier keep their old scale type.
        this.scaleType = scaleType;
        return this;
    }

    /**
     * 是否自动轮播
     *
     * @param isAuto true/false
     */
    public Banner setAuto(boolean isAuto) {
        // Checked when attaching and when scrolling goes idle; autoplay also needs repeatable to
        // be true.
        this.isAuto = isAuto;
        return this;
    }

    /**
     * 是否重复性轮播
     *
     * @param repeatable true/false
     */
    public Banner setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
        return this;
    }

    /**
     * 滚动间隔
     *
     * @param interval 毫秒
     */
    public Banner setInterval(long interval) {
        // Used the next time autoRun is posted, not for a post already queued.
        this.interval = interval;
        return this;
    }

    /**
     * 指示器位置
     *
     * @param gravity Gravity.CENTER/Gravity.LEFT|Gravity.TOP等
     */
    public Banner setIndicatorGravity(int gravity) {
        // The indicator already holds FrameLayout params from the constructor, which
        // setIndicatorGravity edits.
        mIndicator.setIndicatorGravity(gravity);
        return this;
    }

    /**
     * 设置指示器可见度
     *
     * @param visibility 可见/不可见/占位
     */
    public Banner setIndicatorVisibility(int visibility) {
        mIndicator.setVisibility(visibility);
        return this;
    }

    /**
     * 指示器焦点颜色
     *
     * @param focusColor 焦点颜色
     */
    public Banner setIndicatorFocusColor(int focusColor) {
        mIndicator.setIndicatorFocusColor(focusColor);
        return this;
    }

    public Banner setIndicatorDefColor(int defColor) {
        mIndicator.setIndicatorDefColor(defColor);
        return this;
    }

    //-------------------------------------------更多-----------------------------------------------

    /**
     * 延时启动轮播控件
     *
     * @param delay 延时毫秒
     */
    public void start(long delay) {
        // Removing first keeps at most one autoRun queued; this does not check isAuto or
        // repeatable.
        mPager.removeCallbacks(autoRun);
        mPager.postOnAnimationDelayed(autoRun, delay);
    }

    /**
     * 立即启动轮播控件
     */
    public void startImmediately() {
        mPager.removeCallbacks(autoRun);
        mPager.postOnAnimation(autoRun);
    }

    public void stop() {
        mPager.removeCallbacks(autoRun);
    }

    /**
     * Walks the ContextWrapper chain down to the first Activity; a context with no Activity in its
     * chain counts as not destroyed.
     */
    private static boolean isHostDestroyed(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /**
     * Cancels the image load still running for this item view, if any.
     */
    private void clearPending(View view) {
        CustomTarget<Drawable> old = pendingTargets.remove(view);
        // Finished requests are left alone, so a loaded image stays on screen; only loads still
        // running are cleared.
        Request request = old == null ? null : old.getRequest();
        if (request != null && !request.isComplete()) {
            Glide.with(view.getContext()).clear(old);
        }
    }

    //----------------------------------内部类----------------------------------------

    private Runnable autoRun = new Runnable() {
        @Override
        public void run() {
            // Advances one page with animation; with 3 images, page 3 goes to the copy page 4,
            // which the idle callback swaps for page 1 and then reposts this runnable.
            mPager.setCurrentItem(mCurItem + 1, true);
        }
    };

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Binder and page count from the last loadImages call: count is the image count in
         * repeatable mode and the image count minus 2 otherwise.
         */
        private OnBindViewListener bind;
        private int count;

        private void setOnBindViewListener(OnBindViewListener bind, int count) {
            this.bind = bind;
            this.count = count;
        }

        /**
         * Time of the last tap, shared by all item views, so quick taps on two different pages
         * also count as a double tap.
         */
        private long oldInterval;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A view from getItemView is used when given, otherwise a full-size ImageView with the
            // current scale type.
            View view = getItemView();
            if(view==null) {
                view = new ImageView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ImageView) view).setScaleType(scaleType);
            }

            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };

            View finalView = view;
            // Delayed single tap for use when a double-tap listener is set; it converts the
            // adapter position into an image index the same way the binder does.
            Runnable perform = new Runnable() {
                @Override
                public void run() {
                    if (itemClickListener == null)
                        return;
                    int adapterPosition = holder.getAdapterPosition();
                    if (repeatable) {
                        if (adapterPosition == 0) {
                            itemClickListener.onItemClick(BannerAdapter.this, finalView, count - 1);
                        } else if (adapterPosition <= count) {
                            itemClickListener.onItemClick(BannerAdapter.this, finalView, adapterPosition - 1);
                        } else {
                            itemClickListener.onItemClick(BannerAdapter.this,finalView, 0);

                        }
                    } else {
                        itemClickListener.onItemClick(BannerAdapter.this, finalView, adapterPosition);
                    }

                }
            };
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no double-tap listener, a tap reports at once without waiting for a
                    // second tap.
                    if(itemDoubleClickListener==null){
                        if (itemClickListener == null)
                            return;
                        int adapterPosition = holder.getAdapterPosition();
                        if (repeatable) {
                            if (adapterPosition == 0) {
                                itemClickListener.onItemClick(BannerAdapter.this, finalView, count - 1);
                            } else if (adapterPosition <= count) {
                                itemClickListener.onItemClick(BannerAdapter.this, finalView, adapterPosition - 1);
                            } else {
                                itemClickListener.onItemClick(BannerAdapter.this,finalView, 0);

                            }
                        } else {
                            itemClickListener.onItemClick(BannerAdapter.this, finalView, adapterPosition);
                        }
                    }else {
                        long nowTime = System.currentTimeMillis();
                        // Each tap queues the single-tap action 300 ms later; a second tap within
                        // 200 ms removes every queued run of it and reports a double tap instead.
                        finalView.postOnAnimationDelayed(perform,300);
                        if (nowTime - oldInterval <= 200) {
                            finalView.removeCallbacks(perform);
                            int adapterPosition = holder.getAdapterPosition();
                            if (repeatable) {
                                if (adapterPosition == 0) {
                                    itemDoubleClickListener.onItemDoubleClick(BannerAdapter.this, finalView, count - 1);
                                } else if (adapterPosition <= count) {
                                    itemDoubleClickListener.onItemDoubleClick(BannerAdapter.this, finalView, adapterPosition - 1);
                                } else {
                                    itemDoubleClickListener.onItemDoubleClick(BannerAdapter.this,finalView, 0);

                                }
                            } else {
                                itemDoubleClickListener.onItemDoubleClick(BannerAdapter.this, finalView, adapterPosition);
                            }
                        }
                        oldInterval = nowTime;
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (itemViewAppearListener != null) {
                itemViewAppearListener.onItemViewAppear((ImageView) holder.itemView);
            }
            if (bind == null)
                return;
            bind.onBindView(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            // Two extra pages are always added: the copy pages in repeatable mode, or the 2 taken
            // off by loadImages otherwise.
            return count + 2;
        }


    }

    /**
     * Returns null here, which makes the adapter build ImageViews. A replacement must return a new
     * view on each call, and it must be an ImageView because binding and the appear listener cast
     * to it.
     */
    public View getItemView(){
        return null;
    }

    /**
     * 滚动监听
     */
    private class OnBannerChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only records the page; jumps and indicator updates wait until scrolling goes idle.
            mCurItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging cancels autoplay; it is posted again once the drag settles.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING && isAuto && repeatable) {
                mPager.removeCallbacks(autoRun);
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                if (isAuto && repeatable) {
                    mPager.removeCallbacks(autoRun);
                    mPager.postOnAnimationDelayed(autoRun, interval);
                }
                if (repeatable) {
                    // With 3 images, settling on page 0 jumps to page 3 and lights dot 2, and
                    // settling on page 4 jumps to page 1 and lights dot 0.
                    if (mCurItem == 0) {
                        mIndicator.setPrimaryItem(mCount - 1);
                        mPager.setCurrentItem(mCount,false);
                    } else if (mCurItem == mCount + 1) {
                        mIndicator.setPrimaryItem(0);
                        mPager.setCurrentItem(1,false);
                    } else {
                        mIndicator.setPrimaryItem(mCurItem - 1);
                    }
                } else {
                    mIndicator.setPrimaryItem(mCurItem);
                }
                mIndicator.invalidate();
            }
        }
    }


    private class Indicator extends View {
        /**
         * Horizontal placement of the dots: 0 is left, 1 is right (the default, matching the
         * RIGHT|BOTTOM params), and 2 is centred.
         */
        private int place = 1;
        /**
         * Decides whether centred dots are placed on whole spacing steps or shifted by half a
         * step.
         */
        private boolean odd;
        private int index;
        private int count;
        private Paint focusP;
        private Paint defP;

        Indicator(Context context) {
            super(context);
            setFocusable(false);
            focusP = new Paint();
            defP = new Paint();
            focusP.setDither(true);
            defP.setDither(true);
            focusP.setColor(Color.parseColor("#90ffffff"));
            defP.setColor(Color.parseColor("#30000000"));
        }

        void setIndicatorGravity(int gravity) {
            // Checked in this order, so a gravity with no horizontal bits leaves place as it was
            // but is still applied to the layout params.
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                place = 0;
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                place = 1;
            } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                place = 2;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = gravity;
            setLayoutParams(lp);
        }

        void setCount(int count) {
            this.count = count;
            this.odd = count % 2 != 0;
        }

        void setPrimaryItem(int index) {
            this.index = index;
        }

        void setIndicatorFocusColor(int color) {
            focusP.setColor(color);
        }

        void setIndicatorDefColor(int defColor) {
            defP.setColor(defColor);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the full width; the height is a 30-pixel cap or one eighteenth of the
            // available height, e.g. 360 available gives 20.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.min(30, MeasureSpec.getSize(heightMeasureSpec) / 18));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count == 0)
                return;
            // Dot radius is half the height and dots are 4 radii apart centre to centre, e.g.
            // height 20 gives r 10 and spacing 40.
            int r = getHeight() / 2;
            int w = getWidth();
            if (count == 1) {
                canvas.drawCircle(w / 2, r, r, focusP);
                return;
            }
            int curIndex = index;
            int mid = w / 2;
            int s = r * 4;
            Paint defPaint = defP;
            if (place == 2) {
                if (odd) {
                    // Odd count: with 3 dots, centres fall at mid - 40, mid and mid + 40.
                    for (int i = -count / 2, index = 0; index < count; index++, i++) {
                        canvas.drawCircle(mid + i * s, r, r, index == curIndex ? focusP : defPaint);
                    }
                } else {
                    for (int i = -count / 2, index = 0; index < count; index++, i++) {
                        // Even count: shifting by 2r centres the row, e.g. 4 dots at mid - 60, mid
                        // - 20, mid + 20 and mid + 60.
                        canvas.drawCircle(mid + i * s + r + r, r, r, index == curIndex ? focusP : defPaint);
                    }
                }
            } else if (place == 1) {
                // The last dot ends at the right edge: with 3 dots and width 200, centres fall at
                // 110, 150 and 190.
                for (int i = -(count - 1), index = 0; index < count; index++, i++) {
                    canvas.drawCircle(w + i * s - r, r, r, index == curIndex ? focusP : defPaint);
                }
            } else if (place == 0) {
                for (int i = 0, index = 0; index < count; i++, index++) {
                    // The first dot starts at the left edge, at x = r.
                    canvas.drawCircle(i * s + r, r, r, index == curIndex ? focusP : defPaint);
                }
            }
        }
    }

    /**
     * bind view listener
     */
    private interface OnBindViewListener {
        void onBindView(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);
    }
    public interface OnItemDoubleClickListener {
        boolean onItemDoubleClick(RecyclerView.Adapter<?> adapter, View view, int position);
    }

    /**
     * Banner中itemView绑定时的监听
     */
    public interface OnItemViewAppearListener {
        void onItemViewAppear(ImageView view);
    }


}
